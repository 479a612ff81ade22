/*
 * Holds the name and value attributes of a meta-data element, with any missing attribute stored as
 * an empty string.
 */
package com.selrovan.check

import org.dom4j.Element

data class MetaData(
    val name: String,
    val value: String
) {

    companion object {
        fun parseXml(metaDataElement: Element): MetaData {
            return MetaData(
                metaDataElement.attributeValue("name") ?: "",
                metaDataElement.attributeValue("value") ?: ""
            )
        }
    }
}
