// Stand-in for the IDE host's Kotlin support: the Kotlin language (id "kotlin").
package org.jetbrains.kotlin.idea;

import com.intellij.lang.Language;

public final class KotlinLanguage extends Language {
  public static final KotlinLanguage INSTANCE = new KotlinLanguage();

  private KotlinLanguage() {
    super("kotlin");
  }

  @Override
  public String getDisplayName() {
    return "Kotlin";
  }
}
