/*
 * Static access to localized strings from the messages.GithubUltimateBundle resource bundle,
 * backed by one shared DynamicBundle; the private constructor prevents instances.
 */
package com.intellij.vcs.github.ultimate.features.i18n;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GithubUltimateBundle {
  @NonNls
  private static final String BUNDLE = "messages.GithubUltimateBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(GithubUltimateBundle.class, BUNDLE);

  private GithubUltimateBundle() {
  }

  /**
   * Resolves and formats the text right away; use messagePointer where the text must be produced
   * later.
   */
  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * Lookup and formatting happen when the returned supplier is called, not at this call.
   */
  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
