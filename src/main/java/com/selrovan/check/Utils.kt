package com.selrovan.check

import java.io.File

// Returns the path of the jar containing this class, or null when it is not loaded from a jar.
fun Class<*>.getJarPath(): String? {
    var jarPath: String? = null
    // Null when the class resource cannot be resolved, leaving the result null.
    getResource("")?.let {
        val path = it.toString()
        if (path.startsWith("jar:file:", true)) {
            val jarIndex = path.indexOf(".jar!", ignoreCase = false)
            if (jarIndex != -1) {
                // Keeps the part after "jar:file:" up to and including ".jar", dropping the "!".
                jarPath = path.substring("jar:file:".length, jarIndex + ".jar!".length - 1)
            }
        }
    }
    return jarPath
}

fun Class<*>.getJarDir(): String? {
    val path = getJarPath()
    return if (path != null) File(path).parent
    else null
}

/**
 * Resolves against the process working directory.
 */
fun getWorkspacePath() = File("").absolutePath
