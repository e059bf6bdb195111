/*
 * Links a job's stage value to a stage symbol and offers stage names for completion. Both methods
 * work on the YAMLDocument that contains the scalar and return an empty list when there is no such
 * document.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.model.psi.PsiCompletableReference
import com.intellij.model.psi.PsiSymbolReference
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.gitlab.icons.GitlabIcons
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLScalar

internal class GitLabCiStagePsiSymbolReference(
  private val psiElement: YAMLScalar,
  private val rangeInElement: TextRange
) : PsiSymbolReference, PsiCompletableReference {

  override fun getElement(): PsiElement {
    return psiElement
  }

  override fun getRangeInElement(): TextRange {
    return rangeInElement
  }

  override fun resolveReference(): Collection<GitLabCiStageSymbol> {
    val document = PsiTreeUtil.getParentOfType(element, YAMLDocument::class.java) ?: return emptyList()
    val stagesElements = getStagesElementsInDocument(document)
    val elementValueText = psiElement.textValue
    // Resolution works in order. The first stages-list entry with the same text value wins.
    // Otherwise, a name in PREDEFINED_STAGES always resolves, and a name in DEFAULT_STAGES
    // resolves only when the document has no stages mapping. Any other name resolves to an empty
    // list.
    val targetElement = stagesElements.find { it.textValue == elementValueText }
    return if (targetElement != null) {
      listOf(GitLabCiStageSymbol(name = targetElement.textValue, containingDocument = document))
    }
    else if (elementValueText in PREDEFINED_STAGES ||
             !isStagesMappingPresentedInDocument(document) &&
             elementValueText in DEFAULT_STAGES) {
      listOf(GitLabCiStageSymbol(name = elementValueText, containingDocument = document))
    }
    else {
      emptyList()
    }
  }

  override fun getCompletionVariants(): Collection<LookupElement> {
    val document = PsiTreeUtil.getParentOfType(element, YAMLDocument::class.java) ?: return emptyList()
    // With a stages mapping, only its entries are offered. Without one, DEFAULT_STAGES stand in,
    // matching the default names that resolveReference accepts.
    val baseStage = if (isStagesMappingPresentedInDocument(document)) {
      // Uses the text value, so quoted stage entries are offered without their quotes, as they resolve.
      getStagesElementsInDocument(document).map { it.textValue }
    }
    else DEFAULT_STAGES
    // union yields a set, so a name present in both lists is offered once.
    return (baseStage union PREDEFINED_STAGES)
      .map {
        LookupElementBuilder.create(it)
          .withIcon(GitlabIcons.GitLabLogo)
      }
  }
}
