// Stand-in for the IDE host: white space PSI.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement { }
