/*
 * Reference from a range of a PSI element to one fixed environment-variable symbol, which also
 * completes variable names. Completion blocks, cancellably, for up to GET_VARIABLES_DATA_TIMEOUT
 * and offers nothing when no data arrives.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.model.psi.PsiCompletableReference
import com.intellij.model.psi.PsiSymbolReference
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.vcs.gitlab.icons.GitlabIcons

class GitLabCiEnvVarPsiSymbolReference(
  private val element: PsiElement,
  private val rangeInElement: TextRange,
  private val symbol: GitLabCiEnvVarSymbol
) : PsiSymbolReference, PsiCompletableReference {
  override fun getElement(): PsiElement = element

  override fun getRangeInElement(): TextRange = rangeInElement

  override fun resolveReference(): Collection<GitLabCiEnvVarSymbol> = listOf(symbol)

  override fun getCompletionVariants(): Collection<LookupElement> {
    val data = runBlockingMaybeCancellable {
      GitLabCiEnvVarsService.getInstance().getDataWithTimeoutNull(GET_VARIABLES_DATA_TIMEOUT)
    } ?: return emptyList()
    // Each variant holds a pointer to a new symbol for its name, so a chosen item stands for that
    // variable. The documentation text is not used here.
    return data.name2Documentation.map { (varName, doc) ->
      LookupElementBuilder.create(GitLabCiEnvVarSymbol(varName).createPointer(), varName)
        .withIcon(GitlabIcons.GitLabLogo)
    }
  }
}
