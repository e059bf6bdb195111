// Stand-in for the IDE host's Docker support: a reference from text to a Docker image name (nothing to resolve to here).
package com.intellij.docker.image;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

public class DockerImagePsiReference extends PsiReferenceBase<PsiElement> {
  private final String imageName;

  private DockerImagePsiReference(PsiElement element, TextRange range, String imageName) {
    super(element, range, true);
    this.imageName = imageName;
  }

  public static DockerImagePsiReference createDockerImagePsiReference(PsiElement element, String imageName) {
    int start = Math.max(0, element.getText().indexOf(imageName));
    return new DockerImagePsiReference(element, TextRange.from(start, imageName.length()), imageName);
  }

  public String getImageName() { return imageName; }

  @Override
  public PsiElement resolve() { return null; }
}
