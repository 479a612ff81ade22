/*
 * Records which rule item matched which target, and the time it took.
 */
package com.selrovan.check

data class ResultItem(
    val rule: Rule,
    val ruleItem: RuleItem,
    val target: Any,
    val usedTime: Long
) {
    /**
     * Integer division truncates, so 1999 gives 1s and 999 gives 0s.
     */
    fun toSimpleString(): String ="Result(time=${usedTime/1000}s, ruleName=${rule.name}, ruleItem=${ruleItem}, target=${target})"
}
