/*
 * Selector step that is a plain PSI element, not an expression, with an optional identifier.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UnusedReturnValue"})
public interface GAESelectorSegment extends PsiElement {
  @Nullable
  PsiElement getIdentifier();
}
