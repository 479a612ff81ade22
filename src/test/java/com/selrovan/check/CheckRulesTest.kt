/*
 * Checks that CheckRules.parseFile reads a version line, skips comments, and splits groups at
 * blank lines into named rules of key=value items. It also checks that malformed version or item
 * lines raise IllegalArgumentException.
 */
package com.selrovan.check

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class CheckRulesTest {

    @Test
    fun parsesVersionCommentsAndGroups(@TempDir dir: File) {
        val file = File(dir, "rules.txt")
        // A #version= line sets the version, any other # line is a comment, and the line after a
        // blank line names the next group.
        file.writeText("#version=2\n# a comment\nFirst\nclass.name=a.B\npackage.name=a\n\nSecond\nmanifest.meta-data.name=KEY\n")
        val checkRules = CheckRules.parseFile(file)
        assertEquals("2", checkRules.version)
        assertEquals(listOf(
            Rule("First", mutableListOf(RuleItem("class.name", "a.B"), RuleItem("package.name", "a"))),
            Rule("Second", mutableListOf(RuleItem("manifest.meta-data.name", "KEY")))
        ), checkRules.rules)
    }

    @Test
    fun badVersionOrItemLineThrows(@TempDir dir: File) {
        val file = File(dir, "rules.txt")
        // The first text has two equals signs in the version line, and the second has an item with
        // no equals sign at all.
        for (text in listOf("#version=1=2\n", "First\nclass.name\n")) {
            file.writeText(text)
            assertThrows<IllegalArgumentException> { CheckRules.parseFile(file) }
        }
    }
}
