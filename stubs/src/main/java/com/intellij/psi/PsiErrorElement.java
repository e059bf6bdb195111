// Stand-in for the IDE host: syntax error PSI.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
