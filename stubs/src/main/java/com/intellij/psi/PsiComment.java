// Stand-in for the IDE host: comment PSI.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
