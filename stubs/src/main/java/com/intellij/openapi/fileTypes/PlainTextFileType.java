// Stand-in for the IDE host: the file type of files no other type claims.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.fileTypes.PlainTextLanguage;

public final class PlainTextFileType extends LanguageFileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  private PlainTextFileType() {
    super(PlainTextLanguage.INSTANCE);
  }

  @Override
  public String getName() { return "PLAIN_TEXT"; }

  @Override
  public String getDefaultExtension() { return "txt"; }
}
