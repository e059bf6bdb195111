/*
 * Localized descriptions of variables from the messages.GithubVariablesDescription bundle, read
 * through static methods over one shared DynamicBundle that cannot be instantiated.
 */
package com.intellij.vcs.github.ultimate.features.i18n;

import com.intellij.DynamicBundle;
import com.intellij.codeInsight.CodeInsightBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GithubVariablesDescriptionBundle {
  @NonNls private static final String BUNDLE = "messages.GithubVariablesDescription";
  private static final DynamicBundle INSTANCE = new DynamicBundle(GithubVariablesDescriptionBundle.class, BUNDLE);

  private GithubVariablesDescriptionBundle() {
  }

  /**
   * A key absent from the bundle yields the platform's generic no-documentation message, so
   * lookups of unknown names still return readable text.
   */
  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.messageOrDefault(key, CodeInsightBundle.message("no.documentation.found"), params);
  }

  /**
   * This lazy form does not apply the no-documentation fallback that message uses.
   */
  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
