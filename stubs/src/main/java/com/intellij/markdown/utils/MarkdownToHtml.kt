// Stand-in for the IDE host's markdown support: markdown to an HTML fragment, on markdown-jvm (GitHub flavour).
package com.intellij.markdown.utils

import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.MarkdownParser

fun convertMarkdownToHtml(markdownText: String): String {
  val flavour = GFMFlavourDescriptor()
  val tree = MarkdownParser(flavour).buildMarkdownTreeFromString(markdownText)
  return HtmlGenerator(markdownText, tree, flavour).generateHtml().removePrefix("<body>").removeSuffix("</body>")
}
