/*
 * Parses a line-based rules file into a version string and an ordered list of Rule objects, each
 * holding RuleItem key/value pairs. Lines starting with # are skipped unless they carry a
 * version=value setting. A non-blank line with no open rule starts a new rule, following lines add
 * items to it, and a blank line closes it.
 */
package com.selrovan.check

import java.io.File

class CheckRules private constructor(
    val version: String,
    val rules: List<Rule>
) {

    override fun toString(): String {
        return "CheckRules(version=$version, rules=$rules)"
    }

    companion object {
        fun parseFile(file: File): CheckRules {
            val rules = mutableListOf<Rule>()
            // Stays empty if no version line appears; a later version line overwrites an earlier
            // one.
            var version = ""
            var currentRule: Rule? = null
            file.readLines().forEach {
                when {
                    // version 或注释
                    it.startsWith("#") -> {
                        val removeFlag = it.substring(1).trim()
                        if (removeFlag.startsWith("version")) {
                            // For example '# version = 1.2' splits into 'version ' and ' 1.2',
                            // giving version '1.2'.
                            val elements = removeFlag.split("=")
                            if (elements.size != 2) {
                                throw IllegalArgumentException("Invalid version config: $it")
                            }
                            version = elements[1].trim()
                        }
                    }
                    // 空行重置当前 rule
                    it.trim().isEmpty() -> currentRule = null
                    // 解析 rule
                    currentRule == null -> {
                        val rule = Rule(it.trim(), mutableListOf())
                        rules.add(rule)
                        currentRule = rule
                    }
                    // 解析 item
                    else -> {
                        // Key and value are not trimmed, so 'a = b' gives key 'a ' and value ' b'.
                        val elements = it.split("=")
                        if (elements.size != 2) {
                            throw IllegalArgumentException("Invalid rule: $it")
                        }
                        currentRule?.items?.add(RuleItem(elements[0], elements[1]))
                    }
                }
            }
            return CheckRules(version, rules)
        }
    }
}
