package com.selrovan.check

import java.io.File
import java.net.URI

// Returns the path of the jar containing this class, or null when it is not loaded from a jar.
fun Class<*>.getJarPath(): String? {
    var jarPath: String? = null
    // Null when the class resource cannot be resolved, leaving the result null.
    getResource("")?.let {
        val path = it.toString()
        if (path.startsWith("jar:file:", true)) {
            val jarIndex = path.indexOf(".jar!", ignoreCase = false)
            if (jarIndex != -1) {
                // Keeps the file URI after "jar:" up to and including ".jar", dropping the "!", and
                // decodes its escapes (%20 and the like) into the path on disk.
                jarPath = URI(path.substring("jar:".length, jarIndex + ".jar!".length - 1)).path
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
