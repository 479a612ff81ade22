/*
 * Names a rule and holds its mutable list of rule items.
 */
package com.selrovan.check

data class Rule(val name: String, val items: MutableList<RuleItem>) {
}
