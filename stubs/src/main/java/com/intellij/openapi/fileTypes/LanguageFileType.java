// Stand-in for the IDE host: file types of a language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public abstract class LanguageFileType implements FileType {
  private final Language language;

  protected LanguageFileType(Language language) {
    this.language = language;
  }

  public final Language getLanguage() {
    return language;
  }

  @Override
  public String toString() {
    return getName();
  }
}
