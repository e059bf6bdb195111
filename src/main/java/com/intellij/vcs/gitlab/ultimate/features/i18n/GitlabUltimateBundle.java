/*
 * Looks up localized messages in the messages.GitlabUltimateBundle resource through one shared
 * DynamicBundle. The class has no instances and exposes only the static message method.
 */
package com.intellij.vcs.gitlab.ultimate.features.i18n;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GitlabUltimateBundle {
  @NonNls
  private static final String BUNDLE = "messages.GitlabUltimateBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(GitlabUltimateBundle.class, BUNDLE);

  private GitlabUltimateBundle() {
  }

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
