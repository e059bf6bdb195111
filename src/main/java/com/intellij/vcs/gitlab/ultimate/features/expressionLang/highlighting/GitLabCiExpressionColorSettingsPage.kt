package com.intellij.vcs.gitlab.ultimate.features.expressionLang.highlighting

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.vcs.gitlab.icons.GitlabIcons
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import javax.swing.Icon

/**
 * ColorSettingsPage for exposing colors for the language features in Settings
 */
class GitLabCiExpressionColorSettingsPage : ColorSettingsPage {
  /** An icon displayed on Color Settings Page */
  override fun getIcon(): Icon? = GitlabIcons.GitLabLogo

  /** @return SyntaxHighlighter instance (not null) used for preview and highlighting of ColorDescriptor's.
   * @see getColorDescriptors
   * @see getAdditionalHighlightingTagToDescriptorMap
   */
  override fun getHighlighter(): SyntaxHighlighter = GitLabCiExpressionSyntaxHighlighter()

  /**
   * Demo text displayed in the Preview panel.
   * The following tags can be used inside the text in order to specify highlighting:<p>
   *
   * `<attribute name>Explanatory text</attribute name></p>` - for attributes<br></br>
   * and `<tag name>Explanatory text</tag name>` - for additional tags (@see getAdditionalHighlightingTagToDescriptorMap())<br></br>
   *
   * For example:<p>
   *
   * `&lt;keyword&gt;function&lt;/keyword&gt; myFunc()`<br></br>
   * `&lt;comment&gt;// Typical implementation&lt;/comment&gt;`
   * @return Demo text with color/attribute descriptors.
   */
  override fun getDemoText(): String =
    """
    ${'$'}VAR0 == "my-branch" ||
    ((${'$'}VAR1 == "thing" || ${'$'}VAR2 == "thing") && ${'$'}VAR3) &&
    (${'$'}VAR1 =~ /^content.*/i || ${'$'}VAR2) &&
    (${'$'}VAR3 !~ /thing${'$'}/ || ${'$'}VAR4) &&
    (${'$'}VAR1 =~ /^content.*/ || ${'$'}VAR2 =~ /thing${'$'}/) &&
    ${'$'}VAR3 &&
    ${'$'}VAR1 =~ /^content.*/ ||
    ${'$'}VAR2 !~ /thing${'$'}/ &&
    ${'$'}VAR3
    """.trimIndent().replace('\n', ' ')

  /** Map containing mapping of arbitrary tag name of the Demo Text, i.e. <`abc` /> to the text attribute
   * defined in ColorDescriptor, i.e. SOME_TEXT_ATTRIBUTE
   */
  override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey>? = null

  /**
   * Array containing AttributesDescriptor's used to highlight an example "Attributes" text in "Sample text" area.
   * @see AttributesDescriptor A named text attribute in the settings.
   * Also provides the key within the collection containing colors configured by the end-user.
   */
  override fun getAttributeDescriptors(): Array<AttributesDescriptor> = DESCRIPTORS

  /** Array containing ColorDescriptor's used show additional color customization.
   * @see ColorDescriptor Named color in the settings.
   */
  override fun getColorDescriptors(): Array<ColorDescriptor> = ColorDescriptor.EMPTY_ARRAY

  /**
   * The name of the ColorSettingsPage shown within the settings tree.
   * @return The display name of the color settings page
   */
  override fun getDisplayName(): String = GitlabUltimateBundle.message("gitlab.ci.expression.color.settings.display.name")
}

/**
 * Order here is the order entries appear in the settings list; each key must also be in the
 * highlighter map or its color never shows in the editor.
 */
private val DESCRIPTORS = arrayOf(
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.bad.character"), BAD_CHARACTER),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.variable.prefix"), VARIABLE_PREFIX),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.identifier"), IDENTIFIER),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.string"), STRING),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.regexp"), REGEXP),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.parentheses"), PARENTHESES),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.comparison.operator"), COMPARISON_OPERATOR),
  AttributesDescriptor(GitlabUltimateBundle.message("gitlab.ci.expression.color.logical.operator"), LOGICAL_OPERATOR)
)
