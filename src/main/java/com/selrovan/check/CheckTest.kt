/*
 * Checks one APK from the home Downloads folder against the workspace rules file, then prints the
 * elapsed seconds and each result item.
 */
package com.selrovan.check

import java.io.File

fun main(args: Array<String>) {
    // The Downloads folder of the user's home.
    val apkInfo = ApkInfo(File(System.getProperty("user.home"), "Downloads/qiushibaike_191.apk"))
    val checker = ApkChecker(File(getWorkspacePath(), "apk_check_rules.txt"))
    val result = checker.check(apkInfo, true)
    println(
        "$apkInfo -> totalTime=${result.usedTime / 1000}s, ${result.items.size} result item"
    )
    result.items.forEach {
        println(it.toSimpleString())
    }
}
