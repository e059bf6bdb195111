// Stand-in for the IDE host's YAML support: the YAML file type.
package org.jetbrains.yaml;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class YAMLFileType extends LanguageFileType {
  public static final YAMLFileType YML = new YAMLFileType();

  private YAMLFileType() {
    super(YAMLLanguage.INSTANCE);
  }

  @Override
  public String getName() { return "YAML"; }

  @Override
  public String getDefaultExtension() { return "yml"; }
}
