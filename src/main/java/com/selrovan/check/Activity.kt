/*
 * Builds an Activity from an XML element by reading its name attribute and passing each
 * intent-filter and meta-data child element to that type's own parseXml.
 */
package com.selrovan.check

import org.dom4j.Element

data class Activity(val name: String,
                    val intentFilters: List<IntentFilter>?,
                    val metaDatas: List<MetaData>?) {

    companion object {

        fun parseXml(activityElement: Element): Activity {
            val name: String = activityElement.attributeValue("name")
            // When there are no matching child elements, takeIf turns the empty list into null, so
            // callers must null-check both lists instead of testing for emptiness.
            val intentFilters: List<IntentFilter>? = activityElement.elements("intent-filter")
                    ?.takeIf { it.isNotEmpty() }?.map { IntentFilter.parseXml(it) }?.toList()
            val metaDatas: List<MetaData>? = activityElement.elements("meta-data")
                    ?.takeIf { it.isNotEmpty() }?.map { MetaData.parseXml(it) }?.toList()
            return Activity(name, intentFilters, metaDatas)
        }
    }
}
