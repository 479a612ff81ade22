package com.selrovan.check

import java.io.File

fun main(args: Array<String>) {
    // The "~" is not expanded by java.io.File, so this resolves relative to the working directory.
    val apkInfo = ApkInfo(File("~/Downloads/qiushibaike_191.apk"))
    val checker = ApkChecker(File(getWorkspacePath(), "apk_check_rules.txt"))
    val result = checker.check(apkInfo, true)
    println(
        "$apkInfo -> totalTime=${result.usedTime / 1000}s, ${result.items.size} result item"
    )
    result.items.forEach {
        println(it.toSimpleString())
    }
}
