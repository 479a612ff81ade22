/*
 * Builds a Provider from a dom4j element by reading its name attribute and turning each
 * intent-filter and meta-data child into values through the IntentFilter and MetaData parsers.
 */
package com.selrovan.check

import org.dom4j.Element

data class Provider constructor(val name: String,
        val intentFilters: List<IntentFilter>?,val metaDatas:List<MetaData>?) {
    companion object{
        fun parseXml(providerElement: Element): Provider {
            // attributeValue returns null when the attribute is absent, and passing that into the
            // non-null name parameter throws at construction.
            val name = providerElement.attributeValue("name")
            val intents = providerElement.elements("intent-filter")
            var lstIntentFilters:List<IntentFilter>? = null
            // No matching children gives null rather than an empty list, so callers must
            // null-check both lists.
            if (intents != null && intents.isNotEmpty()){
                 lstIntentFilters = intents.map { IntentFilter.parseXml(it) }.toList()
            }
            val elements = providerElement.elements("meta-data")
            var metadatas: List<MetaData>? = null
            if (elements != null && elements.isNotEmpty()) {
                metadatas = elements.map { MetaData.parseXml(it) }.toList()
            }
            return Provider(name,lstIntentFilters,metadatas)
        }
    }
}
