/*
 * Marker supertype for expression nodes; it adds nothing beyond PsiElement.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import com.intellij.psi.PsiElement;

@SuppressWarnings({"UnusedReturnValue"})
public interface GitLabCiExpression extends PsiElement {
}
