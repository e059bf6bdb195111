// Stand-in for the IDE host: a Lexer over a FlexLexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class FlexAdapter extends LexerBase {
  private final FlexLexer flex;
  private IElementType tokenType;
  private CharSequence text;
  private int tokenStart;
  private int tokenEnd;
  private boolean failed;

  public FlexAdapter(FlexLexer flex) {
    this.flex = flex;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    text = buffer;
    tokenStart = tokenEnd = startOffset;
    flex.reset(text, startOffset, endOffset, initialState);
    tokenType = null;
    failed = false;
  }

  @Override
  public IElementType getTokenType() {
    locateToken();
    return tokenType;
  }

  @Override
  public int getTokenStart() {
    locateToken();
    return tokenStart;
  }

  @Override
  public int getTokenEnd() {
    locateToken();
    return tokenEnd;
  }

  @Override
  public void advance() {
    locateToken();
    tokenType = null;
  }

  @Override
  public CharSequence getBufferSequence() { return text; }

  protected void locateToken() {
    if (tokenType != null || failed) return;
    tokenStart = tokenEnd;
    try {
      tokenType = flex.advance();
      tokenEnd = flex.getTokenEnd();
    }
    catch (IOException e) {
      // An IOException ends lexing with a null token type; the IDE's FlexAdapter instead yields a
      // bad-character token up to the buffer end.
      failed = true;
      tokenType = null;
    }
    if (tokenType == null) failed = true;
  }
}
