/*
 * Offers a job symbol declaration for a leaf token whose parent is a key-value sitting directly in
 * the document's top-level mapping, so every root key is treated as a job declaration. The leaf is
 * the declaring element, the range comes from the parent key-value's manipulator, and
 * GitLabCiJobPsiSymbolDeclaration builds the symbol from the key text and the enclosing document.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.model.psi.PsiSymbolDeclarationProvider
import com.intellij.openapi.diagnostic.logger
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.isGitLabCiCodeInsightApplicable
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping

private val LOG = logger<GitLabCiJobPsiSymbolDeclarationProvider>()

internal class GitLabCiJobPsiSymbolDeclarationProvider : PsiSymbolDeclarationProvider {
  override fun getDeclarations(element: PsiElement, offsetInElement: Int): Collection<PsiSymbolDeclaration> {
    if (!isGitLabCiCodeInsightApplicable(element)) return emptyList()
    // offsetInElement is not consulted, so any leaf directly under a root key-value yields the
    // declaration.
    if (element !is LeafPsiElement) return emptyList()
    val parent = element.parent
    if (parent !is YAMLKeyValue) return emptyList()

    if (!parent.isRootKeyValue()) return emptyList()

    // Strict search begins above the key-value, and no enclosing document means no declaration.
    val yamlDocument = PsiTreeUtil.getParentOfType(parent, YAMLDocument::class.java, true) ?: return emptyList()

    val manipulator = ElementManipulators.getManipulator(parent)
    if (manipulator == null) {
      // The error is logged and an empty result returned, so callers keep working without a
      // declaration.
      LOG.error("ElementManipulators for YAMLKeyValue is missing")
      return emptyList()
    }
    val rangeInElement = manipulator.getRangeInElement(parent)

    return listOf(GitLabCiJobPsiSymbolDeclaration(element, rangeInElement, parent, yamlDocument))
  }
}

/**
 * True only when the parent is a mapping whose own parent is a YAMLDocument; a key nested inside a
 * job's mapping fails the grandparent check.
 */
internal fun YAMLKeyValue.isRootKeyValue(): Boolean {
  val parent = parent
  if (parent !is YAMLMapping) return false
  val grandParent = parent.parent
  if (grandParent !is YAMLDocument) return false
  return true
}
