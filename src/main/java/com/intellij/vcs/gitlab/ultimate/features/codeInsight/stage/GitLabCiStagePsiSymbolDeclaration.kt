/*
 * Describes one stage declaration through three stored values: the scalar holding the name, the
 * range of that name inside the scalar's text, and the YAML document the stage belongs to.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLScalar

internal class GitLabCiStagePsiSymbolDeclaration(private val psiElement: YAMLScalar,
                                                 private val rangeInElement: TextRange,
                                                 private val yamlDocument: YAMLDocument)
  : PsiSymbolDeclaration {

  override fun getDeclaringElement(): PsiElement = psiElement
  override fun getRangeInDeclaringElement() = rangeInElement
  /**
   * Each call builds a new symbol from the scalar's current text value and the stored document.
   */
  override fun getSymbol(): Symbol = GitLabCiStageSymbol(
    name = psiElement.textValue,
    containingDocument = yamlDocument
  )
}
