// Stand-in for the IDE host's Kotlin support: the file type of *.kt files (in its own package: the Kotlin compiler that ktlint brings holds the host's class names).
package org.jetbrains.kotlin.standin;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class KotlinFileType extends LanguageFileType {
  public static final KotlinFileType INSTANCE = new KotlinFileType();

  private KotlinFileType() {
    super(KotlinLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "Kotlin";
  }

  @Override
  public String getDefaultExtension() {
    return "kt";
  }
}
