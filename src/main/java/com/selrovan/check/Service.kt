/*
 * Builds a Service from a service XML element, taking its name attribute and passing each
 * intent-filter and meta-data child to that type's own parseXml.
 */
package com.selrovan.check

import org.dom4j.Element

data class Service(val name: String, val intentFilters: List<IntentFilter>?, val metaDatas: List<MetaData>?) {
    companion object {
        fun parseXml(serviceElement: Element): Service {
            val name = serviceElement.attributeValue("name")

            // takeIf turns an empty child list into null, so a service with no filters gets null
            // rather than an empty list.
            val intentFilters = serviceElement.elements("intent-filter")?.takeIf { it.isNotEmpty() }?.map {
                IntentFilter.parseXml(it)
            }?.toList()

            val metaDatas = serviceElement.elements("meta-data")?.takeIf { it.isNotEmpty() }?.map {
                MetaData.parseXml(it)
            }?.toList()

            return Service(name, intentFilters, metaDatas)
        }
    }
}
