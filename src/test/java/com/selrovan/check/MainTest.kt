/*
 * Runs the command-line start and the scratch start by class name through reflection, capturing
 * what they print. Times are replaced with Ns and each result line is reduced to its rule name.
 * Both starts must print the same header and matched rule names for test.apk.
 */
package com.selrovan.check

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.lang.reflect.InvocationTargetException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class MainTest {

    /**
     * Two groups match test.apk, and they are printed in this order after the header.
     */
    private val expected = listOf(
        "ApkAnalyzer(Shop: Deals/com.example.shop/2.0 beta/191) -> totalTime=Ns, 2 result item",
        "Umeng Analytics", "WeChat Open SDK")

    // Runs a start by its class name, as java runs it, and gives what it printed with times as Ns and
    // each result line as its rule name.
    private fun runMain(facade: String, vararg args: String): List<String> {
        val out = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true))
        try {
            // main is static, so invoke takes null as its receiver.
            Class.forName("com.selrovan.check.$facade").getMethod("main", Array<String>::class.java).invoke(null, args)
        } catch (e: InvocationTargetException) {
            // The real exception is unwrapped so that assertThrows sees it and its message.
            throw e.targetException
        } finally {
            // Standard output is restored even when main throws, so later tests print normally.
            System.setOut(out)
        }
        return buffer.toString().lines().filter { it.isNotEmpty() }.map {
            // Result lines are cut to the text between ruleName= and ", ruleItem=", which leaves
            // the rule name alone.
            if (it.startsWith("Result(")) it.substringAfter("ruleName=").substringBefore(", ruleItem=")
            else it.replace(Regex("totalTime=\\d+s"), "totalTime=Ns")
        }
    }

    @Test
    fun cliPrintsHeaderAndMatchedGroups() {
        // The rules file lies one level above the working directory, target/.
        assertEquals(expected, runMain("ApkCheckerKt", "../apk_check_rules.txt", "test.apk"))
    }

    @Test
    fun cliMissingArgumentThrowsNamingIt() {
        assertEquals("Not found rulesFilePath in first param",
            assertThrows<IllegalArgumentException> { runMain("ApkCheckerKt") }.message)
        assertEquals("Not found apkFilePath in second param",
            assertThrows<IllegalArgumentException> { runMain("ApkCheckerKt", "../apk_check_rules.txt") }.message)
    }

    @Test
    fun scratchCheckReadsApkFromHomeDownloads(@TempDir home: File) {
        // The scratch start takes no arguments and looks for this file name under Downloads in the
        // user's home.
        File("test.apk").copyTo(File(home, "Downloads/qiushibaike_191.apk"))
        // The rules are copied into the working directory for the scratch start, replacing any
        // copy left by an earlier run.
        File("../apk_check_rules.txt").copyTo(File("apk_check_rules.txt"), true)
        val userHome = System.getProperty("user.home")
        // user.home is pointed at the temporary folder and restored in finally, so other tests see
        // the real home.
        System.setProperty("user.home", home.path)
        try {
            assertEquals(expected, runMain("CheckTestKt"))
        } finally {
            System.setProperty("user.home", userHome)
        }
    }
}
