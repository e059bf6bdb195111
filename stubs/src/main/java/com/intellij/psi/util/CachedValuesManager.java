// Stand-in for the IDE host: cached values of PSI elements; computed on each call (trees are rebuilt on every edit here).
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class CachedValuesManager {
  public static <T> T getCachedValue(PsiElement context, CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }
}
