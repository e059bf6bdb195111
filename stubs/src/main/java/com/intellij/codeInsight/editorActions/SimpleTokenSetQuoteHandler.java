// Stand-in for the IDE host: a quote handler (lang.quoteHandler) whose literals are the given token types.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler {
  protected final TokenSet myLiteralTokenSet;

  public SimpleTokenSetQuoteHandler(IElementType... literalTokens) {
    myLiteralTokenSet = TokenSet.create(literalTokens);
  }
}
