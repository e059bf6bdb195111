/*
 * Resolves a YAML key-value to the input declaration in the file named by actionReference, by
 * taking the first candidate from the inputs resolver whose key text equals this reference's
 * canonical text.
 */
package com.intellij.vcs.github.ultimate.features.workflow.steps

import com.intellij.psi.PsiElement
import com.intellij.vcs.github.ultimate.features.context.handler.InputsContext
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import org.jetbrains.yaml.psi.YAMLKeyValue

class ParameterPsiReference(element: YAMLKeyValue, val actionReference: String) : FilePsiReference(element) {
    override fun resolve(): PsiElement? {
        val project = element.project
        // Yields null when the file isn't found or no key matches; among duplicate keys, the first
        // candidate wins.
        return getFileByReference(project, actionReference)?.let { psiFile ->
            InputsContext.resolver.getReferenceCandidates(psiFile)
                .filter { it.keyText == canonicalText }
                .firstOrNull()
        }
    }
}
