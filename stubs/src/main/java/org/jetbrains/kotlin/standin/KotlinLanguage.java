// Stand-in for the IDE host's Kotlin support: the Kotlin language, id "kotlin" (in its own package: the Kotlin compiler that ktlint brings holds the host's class names).
package org.jetbrains.kotlin.standin;

import com.intellij.lang.Language;

public final class KotlinLanguage extends Language {
  public static final KotlinLanguage INSTANCE = new KotlinLanguage();

  private KotlinLanguage() {
    super("kotlin");
  }
}
