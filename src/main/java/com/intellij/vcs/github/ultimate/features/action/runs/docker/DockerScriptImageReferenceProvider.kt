/*
 * Treats the whole text of any YAML value, with its surrounding quotes stripped, as a Docker image
 * name and returns one reference to that image.
 */
package com.intellij.vcs.github.ultimate.features.action.runs.docker

import com.intellij.docker.image.DockerImagePsiReference
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLValue

internal class DockerScriptImageReferenceProvider : PsiReferenceProvider() {
  override fun acceptsTarget(target: PsiElement): Boolean {
    return target is YAMLValue
  }

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    // The type check repeats what acceptsTarget demands; any non-value element gets the empty
    // array.
    if (element is YAMLValue) {
      // Quotes are stripped so that 'node:18' names the image node:18 and not the quoted text.
      val text = StringUtil.unquoteString(element.text)
      return arrayOf(DockerImagePsiReference.createDockerImagePsiReference(element, text))
    }
    return PsiReference.EMPTY_ARRAY
  }
}
