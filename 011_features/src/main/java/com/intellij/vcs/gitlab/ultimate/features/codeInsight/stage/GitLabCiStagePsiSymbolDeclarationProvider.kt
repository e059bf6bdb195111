package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.TextRange
import com.intellij.util.text.findTextRange
import org.jetbrains.yaml.psi.YAMLQuotedText
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.impl.YAMLPlainTextImpl

/**
 * Gives the range of the unquoted value inside the scalar's text, or null when none can be found.
 */
internal val YAMLScalar.textValueRangeInElement: TextRange?
  get() {
    return when (this) {
      is YAMLPlainTextImpl -> TextRange(0, textLength)
      is YAMLQuotedText -> {
        if (textLength >= 2) {
          // Drops one quote character at each end: for "build" (7 characters) the range is 1..6.
          TextRange(1, textLength - 1)
        }
        else {
          logger<GitLabCiStagePsiSymbolDeclarationProvider>().error("YAMLQuotedText-element text length is less then 2: element=${this}")
          null
        }
      }
      else -> text.findTextRange(textValue)
    }
  }
