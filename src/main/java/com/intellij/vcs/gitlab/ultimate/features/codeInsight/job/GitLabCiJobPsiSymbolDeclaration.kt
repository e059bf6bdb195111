package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLKeyValue

/**
 * Declaration of a GitLab CI job, named by the key of a top-level key-value in the YAML document.
 */
internal class GitLabCiJobPsiSymbolDeclaration(
  private val psiElement: PsiElement,
  private val rangeInElement: TextRange,
  private val parentYamlKeyValue: YAMLKeyValue,
  private val yamlDocument: YAMLDocument
) : PsiSymbolDeclaration {
  override fun getDeclaringElement(): PsiElement = psiElement

  override fun getRangeInDeclaringElement(): TextRange = rangeInElement

  /**
   * A new symbol is built on each call from the key text and document; equality of these symbols
   * therefore depends on GitLabCiJobSymbol, not on identity.
   */
  override fun getSymbol(): Symbol {
    return GitLabCiJobSymbol(parentYamlKeyValue.keyText, yamlDocument)
  }
}
