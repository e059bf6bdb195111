package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import com.intellij.model.psi.PsiExternalReferenceHost;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The variable name after the prefix; not an expression itself, so the visitor routes it straight
 * to visitPsiElement. As a reference host it gets the variable references.
 */
@SuppressWarnings({"UnusedReturnValue"})
public interface GitLabCiEnvironmentVariable extends PsiElement, PsiExternalReferenceHost {
  // Annotated @NotNull, so the name token is present whenever this node exists.
  @NotNull
  PsiElement getIdentifier();
}
