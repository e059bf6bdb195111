// Stand-in for the IDE host: element and token types.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.concurrent.atomic.AtomicInteger;

public class IElementType {
  private static final AtomicInteger COUNTER = new AtomicInteger();
  private final String debugName;
  private final Language language;
  private final short index;

  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
    this.language = language == null ? Language.ANY : language;
    this.index = (short)COUNTER.incrementAndGet();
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
