/*
 * Turns the items of a document's stages list into stage declarations. The textValueRangeInElement
 * extension finds where a scalar's value sits within its own text, and the provider uses that as
 * the declared range. The provider returns an empty list in five cases: elements outside GitLab CI
 * code insight, non-scalars, scalars with no parent document, scalars absent from
 * getStagesElementsInDocument, and scalars whose range can't be found.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.model.psi.PsiSymbolDeclarationProvider
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.text.findTextRange
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.isGitLabCiCodeInsightApplicable
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLQuotedText
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.impl.YAMLPlainTextImpl

internal val YAMLScalar.textValueRangeInElement: TextRange?
  get() {
    // A plain scalar spans its whole text, so build gives 0..5. A quoted scalar drops its first
    // and last characters, so "build" (7 characters) gives 1..6. Any other scalar searches its
    // text for the value, and that search may give null.
    return when (this) {
      is YAMLPlainTextImpl -> TextRange(0, textLength)
      is YAMLQuotedText -> {
        if (textLength >= 2) {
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

internal class GitLabCiStagePsiSymbolDeclarationProvider : PsiSymbolDeclarationProvider {
  override fun getDeclarations(element: PsiElement, offsetInElement: Int): Collection<PsiSymbolDeclaration> {
    if (!isGitLabCiCodeInsightApplicable(element)) return emptyList()
    // Only items of the document's top-level `stages` list declare stages.
    if (element !is YAMLScalar) return emptyList()
    val document = PsiTreeUtil.getParentOfType(element, YAMLDocument::class.java) ?: return emptyList()
    if (element !in getStagesElementsInDocument(document)) return emptyList()
    // A scalar whose value range can't be located declares nothing.
    return listOf(GitLabCiStagePsiSymbolDeclaration(element, element.textValueRangeInElement ?: return emptyList(), document))
  }
}
