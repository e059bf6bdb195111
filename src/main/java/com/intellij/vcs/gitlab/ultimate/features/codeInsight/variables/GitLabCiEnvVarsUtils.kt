/*
 * Turns the raw Markdown of the predefined variables page into a map from variable name to HTML
 * documentation. Two extractors each look for a different table header, split each row on pipes
 * and keep only rows with the expected column count. Relative links are stripped from each
 * description before it is rendered, and null is stored when rendering fails.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.markdown.utils.convertMarkdownToHtml
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.StringUtil
import org.intellij.markdown.MarkdownParsingException

fun extractPredefinedVariablesData(rawText: String): GitLabCiEnvVarsData {
  // Some variables have an availability column, some don't.
  // So there are 2 tables we are interested in.
  val name2Documentation = extractPredefinedVariablesWithAvailability(rawText) +
                           extractPredefinedVariablesWithoutAvailability(rawText)
  // The two maps are joined with Map plus, so a name found in both tables keeps the entry from the
  // table without availability.
  return GitLabCiEnvVarsData(name2Documentation)
}

fun extractPredefinedVariablesWithAvailability(rawText: String): Map<String, String?> {
  val name2Documentation = LinkedHashMap<String, String?>()

  // Matches the header, then a separator line of dashes, pipes and spaces, and lazily captures
  // rows up to the first blank line or the end of input.
  val tableRegex = Regex(
    """\|\s+Variable\s+\|\s+Availability\s*\|\s+Description\s*\|\n\|[-| ]+\|\n""" + // skip the column declarations line
    """(.+?)""" +
    """(?=\n\n|\z)""",
    RegexOption.DOT_MATCHES_ALL
  )

  for (tableMatch in tableRegex.findAll(rawText)) {
    val matchValue = tableMatch.groupValues[1]
    for (row in matchValue.trim().lines()) {
      val columns = row.split("|").map(String::trim)
      // The row "| `CI` | all | Text |" splits into "", "`CI`", "all", "Text" and "", which is
      // five parts. Rows with extra pipes are skipped.
      if (columns.size == 5) {
        val variable = StringUtil.unquoteString(columns[1], '`')
        val availability = columns[2]
        val description = columns[3]
        val markdownDescription = description + "\n\n" + "Availability: " + "`${availability}`"
        val htmlDoc = parseDescriptionToHtmlOrNull(markdownDescription)
        name2Documentation[variable] = htmlDoc
      }
    }
  }
  return name2Documentation
}

fun extractPredefinedVariablesWithoutAvailability(rawText: String): Map<String, String?> {
  val name2Documentation = LinkedHashMap<String, String?>()

  val tableRegex = Regex(
    """\|\s+Variable\s+\|\s+Description\s*\|\n\|[-| ]+\|\n""" + // skip the column declarations line
    """(.+?)""" +
    """(?=\n\n|\z)""",
    RegexOption.DOT_MATCHES_ALL
  )

  for (tableMatch in tableRegex.findAll(rawText)) {
    val matchValue = tableMatch.groupValues[1]
    for (row in matchValue.trim().lines()) {
      val columns = row.split("|").map(String::trim)
      // A two-column row splits into four parts, counting the empty ends.
      if (columns.size == 4) {
        val variable = StringUtil.unquoteString(columns[1], '`')
        val description = columns[2]

        val htmlDoc = parseDescriptionToHtmlOrNull(description)
        name2Documentation[variable] = htmlDoc
      }
    }
  }
  return name2Documentation
}

private fun parseDescriptionToHtmlOrNull(markdownDescription: String): String? =
  try {
    val refinedMarkdownDescription = replaceInternalMarkdownLinksWithPlaneText(markdownDescription)
    convertMarkdownToHtml(refinedMarkdownDescription)
  } catch (e: MarkdownParsingException) {
    Logger.getInstance("com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables.GitLabCiPredefinedVariablesUtilsKt").warn(e)
    null
  }

private val internalMarkdownLinksRegex = Regex("""\[([^]]+)]\((?!https?://)[^)]+\)""")

private fun replaceInternalMarkdownLinksWithPlaneText(markdownDescription: String): String =
  markdownDescription.replace(internalMarkdownLinksRegex) { it.groupValues[1] }
