/*
 * Holds the scheme, host and path attributes of a manifest data element, with any missing
 * attribute stored as an empty string.
 */
package com.selrovan.check

import org.dom4j.Element

data class Data(val scheme: String, val host: String, val path: String) {

    companion object {
        fun parseXml(dataElement: Element): Data {
            return Data(
                dataElement.attributeValue("scheme") ?: "",
                dataElement.attributeValue("host") ?: "",
                dataElement.attributeValue("path") ?: "",
            )
        }
    }
}
