/*
 * Offers a Docker image reference for a YAML scalar whose text parses as a URL with the docker
 * scheme; any other text gets no reference.
 */
package com.intellij.vcs.github.ultimate.features.action.runs.docker

import com.intellij.docker.image.DockerImagePsiReference
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import com.intellij.util.Urls
import org.jetbrains.yaml.psi.YAMLScalar

internal class DockerImagePsiReferenceProvider : PsiReferenceProvider() {
  override fun acceptsTarget(target: PsiElement): Boolean {
    return target is YAMLScalar
  }

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    val text = element.text
    // Text that does not parse gives null here, so the safe call below fails the check and the
    // empty array is returned.
    val urlData = Urls.parseEncoded(text)
    if (urlData?.scheme == "docker") {
      return arrayOf(DockerImagePsiReference.createDockerImagePsiReference(element, urlData.authority + urlData.path))
    }
    return PsiReference.EMPTY_ARRAY
  }
}
