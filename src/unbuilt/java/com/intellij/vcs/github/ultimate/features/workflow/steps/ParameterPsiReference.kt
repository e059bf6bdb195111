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
    // element.project is a Project despite the name; the lookup of actionReference runs against
    // that whole project.
    val module = element.project
    val file = module.getFileByReference(actionReference)
    // Returns null when actionReference maps to no file or no candidate key equals the reference
    // text.
    return file?.let {
      // Each candidate is cast to YAMLKeyValue, so any other element type throws.
      InputsContext.resolver.getReferenceCandidates(it)
        .firstOrNull { el ->
          (el as YAMLKeyValue).keyText == canonicalText
        } as YAMLKeyValue?
    }
  }
}
