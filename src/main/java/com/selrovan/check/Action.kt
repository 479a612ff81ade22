/*
 * Builds an Action from an XML element's name attribute, using an empty name when the attribute is
 * absent.
 */
package com.selrovan.check

import org.dom4j.Element

data class Action(val name: String) {

    companion object {

        fun parseXml(actionElement: Element): Action {
            val name: String = actionElement.attributeValue("name") ?: ""
            return Action(name)
        }
    }
}
