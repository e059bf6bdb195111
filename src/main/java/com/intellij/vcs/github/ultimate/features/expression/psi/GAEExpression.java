/*
 * Marker supertype placing the expression node types into the IntelliJ PSI element tree.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import com.intellij.psi.PsiElement;

@SuppressWarnings({"UnusedReturnValue"})
public interface GAEExpression extends PsiElement {
}
