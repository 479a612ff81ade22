/*
 * Parses manifest XML text into a Manifest that holds only the parsed application element, if one
 * exists.
 */
package com.selrovan.check

import java.io.StringReader

import org.dom4j.io.SAXReader

data class Manifest(
    val application: Application?
) {

    companion object {
        fun parseXml(xmlContent: String): Manifest? {
            // Do not resolve external entities or DTDs
            val reader = SAXReader()
            // These three features stop entity expansion and DTD loading from reading outside
            // content during parsing.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false)
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            // Malformed XML makes read throw a DocumentException.
            val document = reader.read(StringReader(xmlContent))
            // A root not named manifest becomes null, which still yields a Manifest, just with a
            // null application.
            val rootElement = document.rootElement.takeIf { it.name == "manifest" }

            val application: Application? = rootElement
                ?.element("application")
                ?.let { Application.parseXml(it) }

            return Manifest(application)
        }
    }
}
