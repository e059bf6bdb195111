// Stand-in for the IDE host: elements that can hold injected fragments.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
