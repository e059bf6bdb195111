// Stand-in for the IDE host: a pair of matching brace tokens.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public class BracePair {
  private final IElementType leftBrace;
  private final IElementType rightBrace;
  private final boolean structural;

  /**
   * No getters here, unlike the IDE's getLeftBraceType and isStructural.
   */
  public BracePair(IElementType leftBrace, IElementType rightBrace, boolean structural) {
    this.leftBrace = leftBrace;
    this.rightBrace = rightBrace;
    this.structural = structural;
  }
}
