// Stand-in for the IDE host's YAML support: a YAML visitor that walks the whole tree.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

public abstract class YamlRecursivePsiElementVisitor extends YamlPsiElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }
}
