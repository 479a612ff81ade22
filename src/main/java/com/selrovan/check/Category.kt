/*
 * Wraps a category element's name attribute in a Category, defaulting to empty when absent.
 */
package com.selrovan.check

import org.dom4j.Element

data class Category(
    val name: String
) {
    companion object {
        fun parseXml(categoryElement: Element): Category {
            val name = categoryElement.attributeValue("name") ?: ""
            return Category(name)
        }
    }
}
