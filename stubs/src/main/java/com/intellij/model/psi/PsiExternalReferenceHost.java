// Stand-in for the IDE host: elements that can hold symbol references from providers.
package com.intellij.model.psi;

import com.intellij.psi.PsiElement;

public interface PsiExternalReferenceHost extends PsiElement { }
