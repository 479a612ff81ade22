/*
 * Parses an intent-filter element into its action, category and data children, each child list
 * built by that type's own parseXml.
 */
package com.selrovan.check

import org.dom4j.Element

data class IntentFilter(
    val actions: List<Action>?,
    val categorys: List<Category>?,
    val datas: List<Data>?
) {

    companion object {
        fun parseXml(intentFilterElement: Element): IntentFilter {
            // takeIf makes a filter with no action children store null rather than an empty list;
            // categories and data work the same way.
            val actions = intentFilterElement.elements("action")
                ?.takeIf { it.isNotEmpty() }
                ?.map { Action.parseXml(it) }
                ?.toList()
            val categorys = intentFilterElement.elements("category")
                ?.takeIf { it.isNotEmpty() }
                ?.map { Category.parseXml(it) }
                ?.toList()
            val datas = intentFilterElement.elements("data")
                ?.takeIf { it.isNotEmpty() }
                ?.map { Data.parseXml(it) }
                ?.toList()
            return IntentFilter(actions, categorys, datas)
        }
    }
}
