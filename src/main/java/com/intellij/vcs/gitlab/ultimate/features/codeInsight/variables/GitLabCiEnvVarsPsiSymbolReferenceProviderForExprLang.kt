/*
 * Supplies symbol references for environment variable elements in the GitLab CI expression
 * language. Each such element gets one reference that resolves to a symbol named by the element's
 * own text.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiExternalReferenceHost
import com.intellij.model.psi.PsiSymbolReferenceHints
import com.intellij.model.psi.PsiSymbolReferenceProvider
import com.intellij.model.search.SearchRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.isGitLabCiCodeInsightApplicable
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiEnvironmentVariable

internal class GitLabCiEnvVarsPsiSymbolReferenceProviderForExprLang : PsiSymbolReferenceProvider {
  override fun getReferences(element: PsiExternalReferenceHost, hints: PsiSymbolReferenceHints): Collection<GitLabCiEnvVarPsiSymbolReference> {
    // The applicability check runs first, so elements outside GitLab CI code insight get no
    // references even if they are environment variables.
    if (!isGitLabCiCodeInsightApplicable(element)) return emptyList()
    if (element !is GitLabCiEnvironmentVariable) return emptyList()
    // The range covers the whole element, starting at 0 relative to the element. For example, a
    // variable whose text is 10 characters long gets the range 0 to 10, and its full text becomes
    // the symbol's name.
    return listOf(
      GitLabCiEnvVarPsiSymbolReference(
        element,
        TextRange(0, element.textLength),
        GitLabCiEnvVarSymbol(
          element.text,
        ),
      )
    )
  }

  /**
   * No search requests are returned for a target symbol.
   */
  override fun getSearchRequests(project: Project, target: Symbol): Collection<SearchRequest> = emptyList()
}
