package com.intellij.vcs.github.ultimate.features.workflow.steps

import com.intellij.psi.PsiElement
import com.intellij.vcs.github.ultimate.features.context.handler.InputsContext
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import org.jetbrains.yaml.psi.YAMLKeyValue

class ParameterPsiReference(
  val element: YAMLKeyValue,
  val actionReference: String,
) : FilePsiReference(element) {

  // Finds the input in the referenced action file whose key matches this reference's text.
  override fun resolve(): PsiElement? {
    // The lookup of actionReference runs against the whole project.
    val project = element.project
    val file = project.getFileByReference(actionReference)
    // Returns null when actionReference maps to no file or no candidate key equals the reference
    // text.
    return file?.let {
      InputsContext.resolver.getReferenceCandidates(it)
        .firstOrNull { el ->
          el.keyText == canonicalText
        }
    }
  }
}
