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
        /**
         * Each list is null, never empty, when the application element has no child of that tag,
         * so callers must null-check rather than test emptiness.
         */
        fun parseXml(applicationElement: Element): Application? {
            val activitys = applicationElement.elements("activity")?.takeIf {
                it.isNotEmpty()
            }?.map {
                // Casts each child to Element because dom4j's elements() returns a raw list.
                Activity.parseXml(it as Element)
            }
            val services = applicationElement.elements("service")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Service.parseXml(it as Element)
            }
            val receivers = applicationElement.elements("receiver")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Receiver.parseXml(it as Element)
            }
            val providers = applicationElement.elements("provider")?.takeIf {
                it.isNotEmpty()
            }?.map {
                Provider.parseXml(it as Element)
            }
            val metaDatas = applicationElement.elements("meta-data")?.takeIf {
                it.isNotEmpty()
            }?.map {
                MetaData.parseXml(it as Element)
            }
            // Always returns a non-null Application despite the nullable return type.
            return Application(activitys, services, receivers, providers, metaDatas)
        }
    }
}
