/*
 * Element type for composite nodes of the expression language; every instance is bound to the
 * language singleton, so nodes built with it belong to that language.
 */
package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.psi.tree.IElementType;
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Type of the composite nodes of the expression language.
 */
public class GithubExpressionElementType extends IElementType {
  public GithubExpressionElementType(@NotNull @NonNls String debugName) {
    super(debugName, GithubExpressionLanguage.INSTANCE);
  }
}
