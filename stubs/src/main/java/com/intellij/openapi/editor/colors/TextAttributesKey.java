// Stand-in for the IDE host: named colour keys, with a fallback key.
package com.intellij.openapi.editor.colors;

/**
 * Each call makes a new key; the IDE shares one key per name.
 */
public final class TextAttributesKey {
  private final String externalName;
  private final TextAttributesKey fallback;

  private TextAttributesKey(String externalName, TextAttributesKey fallback) {
    this.externalName = externalName;
    this.fallback = fallback;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName, null);
  }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallback) {
    return new TextAttributesKey(externalName, fallback);
  }

  public String getExternalName() { return externalName; }

  @Override
  public String toString() { return externalName; }
}
