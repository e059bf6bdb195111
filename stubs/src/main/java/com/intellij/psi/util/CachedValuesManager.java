// Stand-in for the IDE host: cached values of PSI elements; computed on each call (trees are rebuilt on every edit here).
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();

  public static CachedValuesManager getManager(com.intellij.openapi.project.Project project) {
    return INSTANCE;
  }

  public <T> T getCachedValue(com.intellij.openapi.util.UserDataHolder holder, CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }

  public static <T> T getCachedValue(PsiElement context, CachedValueProvider<T> provider) {
    return provider.compute().getValue();
  }
}
