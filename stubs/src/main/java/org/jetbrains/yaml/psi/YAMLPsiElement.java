// Stand-in for the IDE host's YAML support: YAML PSI.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

public interface YAMLPsiElement extends PsiElement { }
