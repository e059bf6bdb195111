/*
 * Converts the action-to-versions map to and from XML text for persisted state. toString writes a
 * root element with one entry element per key, each holding a set of option elements. fromString
 * reads that shape back into a concurrent map of sorted concurrent sets. If the XML cannot be
 * read, it returns an empty map.
 */
package com.intellij.vcs.github.ultimate.features.cache.state

import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.util.JDOMUtil
import com.intellij.util.xmlb.Converter
import org.jdom.Element
import org.jdom.JDOMException
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

internal class VersionsMapConverter : Converter<Map<String, Set<String>>>() {
  private val versionsElementName = "actionsAndVersions"

  override fun fromString(value: String): Map<String, Set<String>> = try {
    val map = ConcurrentHashMap<String, MutableSet<String>>()
    val element = JDOMUtil.load(value)
    element.children.forEach { entry ->
      val key = entry.getAttributeValue("key") ?: return@forEach
      val values = entry.getChild("set").getChildren("option")
        .mapNotNull { it.getAttributeValue("value") }
      // A skip-list set keeps the versions sorted, the same kind of set addVersion creates.
      map[key] = ConcurrentSkipListSet(values)
    }
    map
  }
  catch (ex: Exception) {
    // Only IO and JDOM parse failures are logged and turned into an empty map; any other exception
    // is rethrown to the caller.
    when (ex) {
      is IOException, is JDOMException -> {
        fileLogger().warnWithDebug("Exception during `$versionsElementName` cache load: ${ex.message}, " +
                                   "this cache will be reloaded from external network",
                                   ex)

        ConcurrentHashMap()
      }
      else -> throw ex
    }
  }

  override fun toString(value: Map<String, Set<String>>): String {
    val element = Element(versionsElementName)
    value.forEach { (key, values) ->
      val set = Element("set").apply {
        values.forEach {
          val option = Element("option").setAttribute("value", it)
          addContent(option)
        }
      }
      val entry = Element("entry").setAttribute("key", key).apply {
        addContent(set)
      }
      element.addContent(entry)
    }
    return JDOMUtil.write(element)
  }
}
