// Stand-in for the IDE host: sets of element types.
package com.intellij.psi.tree;

import com.intellij.psi.TokenType;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet();
  public static final TokenSet WHITE_SPACE = new TokenSet(TokenType.WHITE_SPACE);
  private final Set<IElementType> types;

  private TokenSet(IElementType... types) {
    this.types = new LinkedHashSet<>(Arrays.asList(types));
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return type != null && types.contains(type);
  }

  @Override
  public String toString() {
    return types.toString();
  }
}
