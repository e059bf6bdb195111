/*
 * Resolves input names within the file that holds the reference. Candidates are key-values at
 * inputs.<name>, or at the workflow_call inputs path plus a name, found by walking the whole file.
 * A reference resolves to the first candidate whose key equals its canonical text.
 */
package com.intellij.vcs.github.ultimate.features.context.handler

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.SyntaxTraverser
import com.intellij.vcs.github.ultimate.features.context.ContextElementResolver
import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths
import org.jetbrains.yaml.psi.YAMLKeyValue

/**
 * The inputs an action file declares (`inputs.<name>`), or a reusable workflow (`on.workflow_call.inputs.<name>`).
 */
object InputsContext {
  val resolver: ContextElementResolver<YAMLKeyValue> = InputsResolver()

  class InputsResolver : ContextElementResolver<YAMLKeyValue> {
    // Names may use letters, digits, underscores and hyphens, and the pattern also restricts
    // matches to GitHub Actions files.
    private val inputFilter = yamlKeysPattern("inputs\\.[a-zA-Z0-9_-]+", GithubWorkflowMetadataPaths.ON_WORKFLOW_CALL_INPUTS + "\\.[a-zA-Z0-9_-]+")

    override fun calculateResolveScope(element: PsiElement): PsiElement = element.containingFile

    override fun resolvePsiElement(reference: PsiReference): PsiElement? =
      getReferenceCandidates(calculateResolveScope(reference.element)).firstOrNull { it.keyText == reference.canonicalText }

    override fun getReferenceCandidates(scope: PsiElement): Sequence<YAMLKeyValue> =
      SyntaxTraverser.psiTraverser(scope).asSequence().filterIsInstance<YAMLKeyValue>().filter(inputFilter::accepts)
  }
}
