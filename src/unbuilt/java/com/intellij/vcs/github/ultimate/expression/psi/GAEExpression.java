/*
 * Marker interface shared by the expression node types. It adds nothing to PsiElement.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;

public interface GAEExpression extends PsiElement {
}
