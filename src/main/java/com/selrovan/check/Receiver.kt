/*
 * Builds a Receiver from a dom4j element in the same way as Provider: it reads the name attribute
 * and turns each intent-filter and meta-data child into a value.
 */
package com.selrovan.check

import org.dom4j.Element

data class Receiver constructor(val name: String,
        val intentFilters: List<IntentFilter>?,val metaDatas:List<MetaData>?) {
    companion object{
        fun parseXml(receiverElement: Element): Receiver {
            // Because name is non-null, an element without a name attribute fails here when the
            // Receiver is built.
            val name = receiverElement.attributeValue("name")
            val intents = receiverElement.elements("intent-filter")
            var lstIntentFilters:List<IntentFilter>? = null
            // An element with no intent-filter children keeps the list null, not empty.
            if (intents != null && intents.isNotEmpty()){
                 lstIntentFilters = intents.map { IntentFilter.parseXml(it) }.toList()
            }
            val elements = receiverElement.elements("meta-data")
            var metadatas: List<MetaData>? = null
            if (elements != null && elements.isNotEmpty()) {
                metadatas = elements.map { MetaData.parseXml(it) }.toList()
            }
            return Receiver(name,lstIntentFilters,metadatas)
        }
    }
}
