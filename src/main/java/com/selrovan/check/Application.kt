/*
 * Builds an Application record from a dom4j element by collecting its direct activity, service,
 * receiver, provider and meta-data children and handing each to that type's parseXml. Every kind
 * of child is gathered the same way, and a kind with no matching children is stored as null rather
 * than as an empty list.
 */
package com.selrovan.check

import org.dom4j.Element

data class Application(
    val activitys: List<Activity>?,
    val services: List<Service>?,
    val receivers: List<Receiver>?,
    val providers: List<Provider>?,
    val metaDatas: List<MetaData>?
) {
    companion object {
        fun parseXml(applicationElement: Element): Application? {
            // takeIf turns an empty child list into null, so callers must null-check each list
            // rather than test it for emptiness.
            val activitys = applicationElement.elements("activity")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Activity.parseXml(it)
            }
            val services = applicationElement.elements("service")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Service.parseXml(it)
            }
            val receivers = applicationElement.elements("receiver")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Receiver.parseXml(it)
            }
            val providers = applicationElement.elements("provider")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Provider.parseXml(it)
            }
            val metaDatas = applicationElement.elements("meta-data")?.takeIf {
                it.isNotEmpty()
            }?.map {
                MetaData.parseXml(it)
            }
            // The result is never null, even though the return type allows it.
            return Application(activitys, services, receivers, providers, metaDatas)
        }
    }
}
