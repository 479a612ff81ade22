/*
 * Checks that ApkInfo reads badging, manifest components and dex names from test.apk through the
 * external tools, and that a failing tool raises an error naming its command. It also checks that
 * CommandWrapper finds the tools beside its own jar when that jar sits in a folder with spaces.
 * The last check loads the classes from a fresh jar in a separate class loader.
 */
package com.selrovan.check

import java.io.File
import java.net.URLClassLoader
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

// The build makes test.apk from src/test/apk in target/, the tests' working directory.
val testApkInfo by lazy { ApkInfo(File("test.apk")) }

class ApkInfoTest {

    @Test
    fun readsBadgingManifestAndDexPackages() {
        // toString shows label/package/versionName/versionCode, and the versionName keeps its
        // space.
        assertEquals("ApkAnalyzer(Shop: Deals/com.example.shop/2.0 beta/191)", testApkInfo.toString())
        // Builds one intent filter with a single action, an optional category and a single data
        // entry. The data entry has the given scheme and host and an empty third field.
        fun filter(action: String, scheme: String, host: String = "", category: String? = null) =
            listOf(IntentFilter(listOf(Action(action)), category?.let { listOf(Category(it)) }, listOf(Data(scheme, host, ""))))
        assertEquals(Application(
            listOf(Activity("com.example.shop.wxapi.WXEntryActivity",
                filter("android.intent.action.VIEW", "wxshop", "pay", "android.intent.category.DEFAULT"), null)),
            listOf(Service("com.example.shop.SyncService", filter("com.example.shop.SYNC", "syncdata"), null)),
            listOf(Receiver("com.example.shop.PushReceiver", filter("com.example.shop.PUSH", "push"), null)),
            listOf(Provider("com.example.shop.FileProvider", filter("com.example.shop.FILES", "content"), null)),
            listOf(MetaData("UMENG_APPKEY", "5f0a1b2c"))
        ), testApkInfo.mainfest?.application)
        // The class list holds just the two classes in the dex, sorted by name.
        assertEquals(listOf("com.example.shop.SyncService", "com.example.shop.wxapi.WXEntryActivity"), testApkInfo.clazzs)
        // Packages include every dotted prefix of the class packages, so com and com.example
        // appear even though they hold no class.
        assertEquals(listOf("com", "com.example", "com.example.shop", "com.example.shop.wxapi"), testApkInfo.packages)
        // The summary is package, versionCode and versionName, separated by tabs and ended with a
        // newline.
        assertEquals("com.example.shop\t191\t2.0 beta\n", CommandWrapper().getSummary("test.apk"))
    }

    @Test
    fun failingCommandThrowsNamingIt(@TempDir dir: File) {
        val notApk = File(dir, "not.apk").apply { writeText("not an apk") }
        val error = assertThrows<IllegalStateException> { ApkInfo(notApk) }
        // The message quotes the command, with the tool path ending in aapt and the APK path each
        // in single quotes.
        assertTrue(error.message!!.contains("aapt' dump badging '${notApk.path}'"), error.message)
    }

    @Test
    fun findsToolsBesideJarInFolderWithSpaces(@TempDir dir: File) {
        // The space in the folder name checks that tool paths survive quoting in the command line.
        val jarDir = File(dir, "apk check")
        File("apkanalyzer").copyRecursively(File(jarDir, "apkanalyzer"))
        // Copying does not carry the execute bit over, so every file is made executable again.
        jarDir.walk().forEach { it.setExecutable(true) }
        val jar = File(jarDir, "apk-check.jar")
        JarOutputStream(jar.outputStream()).use { out ->
            File("classes").walkTopDown().drop(1).forEach {
                out.putNextEntry(JarEntry(it.relativeTo(File("classes")).invariantSeparatorsPath + if (it.isDirectory) "/" else ""))
                if (it.isFile) it.inputStream().use { input -> input.copyTo(out) }
            }
        }
        // The loader sees only the new jar and the Kotlin runtime, found from Unit's code source.
        // With the platform loader as parent, CommandWrapper comes from the jar and resolves its
        // tool folder from there.
        val loader = URLClassLoader(arrayOf(jar.toURI().toURL(), Unit::class.java.protectionDomain.codeSource.location),
            ClassLoader.getPlatformClassLoader())
        val wrapper = loader.loadClass("com.selrovan.check.CommandWrapper")
        val badging = wrapper.getMethod("dumpBadging", String::class.java)
            .invoke(wrapper.getConstructor().newInstance(), File("test.apk").absolutePath) as String
        assertTrue(badging.startsWith("package: name='com.example.shop'"), badging)
    }
}
