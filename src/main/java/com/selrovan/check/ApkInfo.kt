package com.selrovan.check

import java.io.File

class ApkInfo(val file: File) {
    private val commandWrapper = CommandWrapper()
    private val filePath = file.path
    val packageName: String
    val versionName: String
    val versionCode: Int
    val appName: String

    init {
        val dumpBadgingItems = commandWrapper.dumpBadging(filePath).split("\n")

        // Attributes on the "package: " line look like key='value'; the quotes are stripped off
        val packageItems = dumpBadgingItems
                .firstOrNull { it.startsWith("package: ") }
                ?.run { substring(9).split(Regex(" (?=[\\w-]+=')")) }
        // Split only at a space that starts the next key='value', so a value holding a space stays
        // whole; a missing attribute yields "".
        packageName = packageItems?.firstOrNull { it.startsWith("name='") }
                ?.run { substring(6, length - 1) }
                ?: ""
        // Missing versionCode falls back to "0", but a value that is not a plain integer makes
        // toInt() throw and the constructor fail.
        versionCode = (packageItems?.firstOrNull { it.startsWith("versionCode='") }
                ?.run { substring(13, length - 1) }
                ?: "0"
                ).toInt()
        versionName = packageItems?.firstOrNull { it.startsWith("versionName='") }
                ?.run { substring(13, length - 1) }
                ?: ""

        // Split at the first colon only, so a label containing ":" stays whole.
        appName = dumpBadgingItems
                .firstOrNull { it.startsWith("application-label:") }
                ?.split(":", limit = 2)
                ?.takeIf { it.size >= 2 }
                ?.get(1)
                ?.run { substring(1, length - 1) }
                ?: ""
    }

    /**
     * Parsed on first access only, then cached.
     */
    val mainfest: Manifest? by lazy {
        Manifest.parseXml(commandWrapper.getManifestSourceContent(filePath))
    }

    private val dexPackages: List<String> by lazy {
        commandWrapper.getDexPackages(filePath).split("\n")
    }

    /**
     * Rows of the dex listing are tab-separated; lines starting with 'C' give their fourth column,
     * shorter rows are dropped.
     */
    val clazzs: List<String> by lazy {
        dexPackages.asSequence()
                .filter { it.startsWith('C') }
                .map { it.split("\t") }
                .filter { it.size > 3 }
                .map { it[3] }
                .toList()
    }

    val packages: List<String> by lazy {
        dexPackages.asSequence()
                .filter { it.startsWith('P') }
                .map { it.split("\t") }
                .filter { it.size > 3 }
                .map { it[3] }
                .toList()
    }

    override fun toString() = "ApkAnalyzer($appName/$packageName/$versionName/$versionCode)"
}
