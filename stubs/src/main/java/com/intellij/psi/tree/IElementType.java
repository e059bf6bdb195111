// Stand-in for the IDE host: element and token types.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IElementType {
  private final String debugName;
  private final Language language;

  /**
   * Unlike the platform, the type is neither registered nor indexed.
   */
  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
    this.language = language == null ? Language.ANY : language;
  }

  public Language getLanguage() {
    return language;
  }

  public String getDebugName() {
    return debugName;
  }

  @Override
  public String toString() {
    return debugName;
  }
}
