/*
 * Links a job-name scalar to a job of the same YAML document by comparing the scalar's textValue
 * with the keyText of the entries returned by getJobElementsInDocument. The first matching entry
 * wins. Completion offers the key text of the same entries, with the GitLab icon.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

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

internal class GitLabCiJobPsiSymbolReference(private val psiElement: YAMLScalar, private val rangeInElement: TextRange) : PsiSymbolReference, PsiCompletableReference {
  override fun getElement(): PsiElement = psiElement

  override fun getRangeInElement(): TextRange = rangeInElement

  override fun resolveReference(): Collection<GitLabCiJobSymbol> {
    // Without an enclosing document there is nothing to search, so the reference stays unresolved.
    val document = PsiTreeUtil.getParentOfType(getElement(), YAMLDocument::class.java) ?: return emptyList()

    val jobsElements = getJobElementsInDocument(document)

    val elementValueText = psiElement.textValue
    val value = jobsElements.find {
      it.keyText == elementValueText
    }

    // An unknown job name gives an empty result rather than an error.
    value ?: return emptyList()

    return listOf(GitLabCiJobSymbol(value.keyText, document))
  }

  override fun getCompletionVariants(): Collection<LookupElement> {
    val document = PsiTreeUtil.getParentOfType(getElement(), YAMLDocument::class.java) ?: return emptyList()

    val jobsElements = getJobElementsInDocument(document)

    // Suggestions use the key's raw text rather than keyText as resolveReference does, and entries
    // without a key are dropped.
    return jobsElements
      .mapNotNull { it.key?.text }
      .map { LookupElementBuilder.create(it).withIcon(GitlabIcons.GitLabLogo) }
  }
}
