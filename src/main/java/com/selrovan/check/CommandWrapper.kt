/*
 * Runs the apkanalyzer and aapt tools stored under an apkanalyzer directory as shell commands and
 * returns their output text. Each tool path is resolved lazily on first use from the OS type and a
 * base directory, checked for existence and shell-quoted. Every public method adds a quoted APK
 * path to one tool's subcommand and passes the line to executeCmd, which throws when the run
 * fails.
 */
package com.selrovan.check

import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

import me.panpf.shell.Cmd
import me.panpf.shell.Sheller

class CommandWrapper {

    /**
     * Resolved once; any OS name not starting with linux or mac throws, so Windows hosts fail on
     * the first tool lookup.
     */
    private val osType: String by lazy {
        val osName = System.getProperty("os.name")
        when {
            osName.lowercase(Locale.getDefault()).startsWith("linux") -> "linux"
            osName.lowercase(Locale.getDefault()).startsWith("mac") -> "mac"
            else -> throw UnsupportedOperationException("Unsupported operating system type: $osName")
        }
    }

    private val apkAnalyzerCommandPath by lazy {
        // Falls back to getWorkspacePath when getJarDir returns null.
        val apkCheckJarPath = CommandWrapper::class.java.getJarDir() ?: getWorkspacePath()
        val toolsBinDir = "${apkCheckJarPath}/apkanalyzer/${osType}/tools/bin"
        val mainApkAnalyzer = "${toolsBinDir}/apkanalyzer"
        // Throws FileNotFoundException here, so a missing tool is reported before any command
        // runs.
        if (!File(mainApkAnalyzer).exists()) {
            throw FileNotFoundException(mainApkAnalyzer)
        }
        shellQuote(mainApkAnalyzer)
    }
    private val aaptCommandPath by lazy {
        val apkCheckJarPath = CommandWrapper::class.java.getJarDir() ?: getWorkspacePath()
        // Uses the build-tools/laset directory exactly as written; aapt must be present there.
        val toolsBinDir = "${apkCheckJarPath}/apkanalyzer/${osType}/build-tools/laset"
        val mainAapt = "${toolsBinDir}/aapt"
        if (!File(mainAapt).exists()) {
            throw FileNotFoundException(mainAapt)
        }
        shellQuote(mainAapt)
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees
     * one literal word, e.g. a'b becomes 'a'\''b'.
     */
    private fun shellQuote(value: String): String {
        return "'" + value.replace("'", "'\\''") + "'"
    }

    private fun executeCmd(command: String): String {
        val sheller = Sheller(Cmd(command))
        val result = sheller.syncExecute()
        if (!result.isSuccess) {
            throw IllegalStateException("Command execute failed: ${result.cmd.shell} \n ${result.finalErrorText}")
        }
        // A successful run with no text yields an empty string.
        return result.text ?: ""
    }

    fun getManifestSourceContent(filePath: String): String {
        return executeCmd("${apkAnalyzerCommandPath} manifest print ${shellQuote(filePath)}")
    }

    fun getDexPackages(filePath: String): String {
        return executeCmd("${apkAnalyzerCommandPath} dex packages ${shellQuote(filePath)}")
    }

    fun getSummary(filePath: String): String {
        return executeCmd("${apkAnalyzerCommandPath} apk summary ${shellQuote(filePath)}")
    }

    fun dumpBadging(filePath: String): String {
        return executeCmd("${aaptCommandPath} dump badging ${shellQuote(filePath)}")
    }
}
