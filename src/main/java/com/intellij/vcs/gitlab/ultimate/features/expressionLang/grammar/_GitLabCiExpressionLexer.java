/*
 * Splits a GitLab CI expression into tokens through the platform FlexLexer interface. Each
 * advance() starts where the previous token ended, sets the token bounds and returns its type, or
 * null at the end of the range. The only state carried between calls is the lexical state. '$'
 * sets it to AFTER_VARIABLE_PREFIX, and the next advance resets it to YYINITIAL before scanning.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.grammar;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.intellij.vcs.gitlab.ultimate.features.expressionLang.GitLabCiExpressionElementTypes.*;

/**
 * Scanner of the expression language, written by hand in the shape of a flex scanner. After the
 * '$' prefix a name is always an IDENTIFIER (even "null"); elsewhere only the word "null" is a
 * token. Strings run to their closing quote (backslash escapes inside) or to the end of the input;
 * a regexp is /.../ with optional flags. Any other character is a one-character BAD_CHARACTER.
 */
public class _GitLabCiExpressionLexer implements FlexLexer {

  /** lexical states */
  public static final int YYINITIAL = 0;
  /**
   * Lasts for exactly one token, the one right after '$'.
   */
  public static final int AFTER_VARIABLE_PREFIX = 2;

  /**
   * Token bounds: zzStartRead is the start of the current token, zzMarkedPos its exclusive end and
   * the next start, and zzEndRead the exclusive end of the range.
   */
  private CharSequence zzBuffer = "";
  private int zzEndRead;
  private int zzStartRead;
  private int zzMarkedPos;
  private int zzLexicalState = YYINITIAL;

  public _GitLabCiExpressionLexer() {
  }

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzBuffer = buffer;
    // Both positions start at start, so the first advance scans from there.
    zzStartRead = zzMarkedPos = start;
    zzEndRead = end;
    yybegin(initialState);
  }

  @Override
  public void yybegin(int newState) {
    zzLexicalState = newState;
  }

  @Override
  public int yystate() {
    return zzLexicalState;
  }

  @Override
  public int getTokenStart() {
    return zzStartRead;
  }

  @Override
  public int getTokenEnd() {
    return zzMarkedPos;
  }

  public CharSequence yytext() {
    return zzBuffer.subSequence(zzStartRead, zzMarkedPos);
  }

  @Override
  public IElementType advance() {
    // The previous token's end becomes the new start.
    zzStartRead = zzMarkedPos;
    if (zzStartRead >= zzEndRead) {
      return null;
    }
    int state = zzLexicalState;
    // The state is read and then reset, so a token that is not right after '$' loses it. For "$
    // A", the space is a whitespace token, and 'A' is then lexed in YYINITIAL and becomes a bad
    // character.
    yybegin(YYINITIAL);
    char c = zzBuffer.charAt(zzStartRead);
    if (isWhiteSpace(c)) {
      int pos = zzStartRead;
      while (pos < zzEndRead && isWhiteSpace(zzBuffer.charAt(pos))) pos++;
      zzMarkedPos = pos;
      return TokenType.WHITE_SPACE;
    }
    if (isIdentifierStart(c)) {
      int pos = zzStartRead + 1;
      while (pos < zzEndRead && isIdentifierPart(zzBuffer.charAt(pos))) pos++;
      if (state == AFTER_VARIABLE_PREFIX) {
        zzMarkedPos = pos;
        return IDENTIFIER;
      }
      // Only the exact four-letter word counts. In "nullable" the run is eight letters long, so
      // 'n' alone is a bad character and the rest is rescanned letter by letter.
      if (pos - zzStartRead == 4 && "null".contentEquals(zzBuffer.subSequence(zzStartRead, pos))) {
        zzMarkedPos = pos;
        return NULL;
      }
      // Only one character is consumed, so the rest of the run is lexed again from the next
      // position.
      return badCharacter();
    }
    switch (c) {
      case '$':
        zzMarkedPos = zzStartRead + 1;
        yybegin(AFTER_VARIABLE_PREFIX);
        return ENVIRONMENT_VARIABLE_PREFIX;
      case '(':
        zzMarkedPos = zzStartRead + 1;
        return LEFT_GROUPING_PARENTHESIS;
      case ')':
        zzMarkedPos = zzStartRead + 1;
        return RIGHT_GROUPING_PARENTHESIS;
      case '&':
        return twoChars('&', BINARY_AND);
      case '|':
        return twoChars('|', BINARY_OR);
      case '=':
        // "=~" is a regexp match and "==" is equal; a lone '=' or '=' followed by anything else is
        // a one-character bad character.
        if (next() == '~') return twoChars('~', BINARY_REGEXP_MATHES_FOUND);
        return twoChars('=', BINARY_EQUAL);
      case '!':
        // "!~" and "!=" likewise; a lone '!' is a bad character.
        if (next() == '~') return twoChars('~', BINARY_REGEXP_MATHES_NOT_FOUND);
        return twoChars('=', BINARY_NOT_EQUAL);
      case '"':
        // An unclosed string runs to the end of the range and still gets the string type.
        zzMarkedPos = quoted('"');
        return DOUBLE_QUOTED_STRING;
      case '\'':
        zzMarkedPos = quoted('\'');
        return SINGLE_QUOTED_STRING;
      case '/':
        return regexp();
      default:
        return badCharacter();
    }
  }

  private char next() {
    // Past the end this yields the NUL character, so the comparisons fail without reading outside
    // the buffer.
    return zzStartRead + 1 < zzEndRead ? zzBuffer.charAt(zzStartRead + 1) : 0;
  }

  private IElementType twoChars(char second, IElementType type) {
    if (next() != second) return badCharacter();
    zzMarkedPos = zzStartRead + 2;
    return type;
  }

  private IElementType badCharacter() {
    zzMarkedPos = zzStartRead + 1;
    return TokenType.BAD_CHARACTER;
  }

  /** End of a quoted text that starts at zzStartRead: after the closing quote, else the input end. */
  private int quoted(char quote) {
    int pos = zzStartRead + 1;
    while (pos < zzEndRead) {
      char c = zzBuffer.charAt(pos);
      if (c == '\\') {
        // Skips the escaped character. A backslash at the very end moves pos past zzEndRead, and
        // the loop exits with the range end.
        pos += 2;
        continue;
      }
      pos++;
      if (c == quote) return pos;
    }
    return zzEndRead;
  }

  /** /body/flags; an unclosed '/' is a bad character. */
  private IElementType regexp() {
    int pos = zzStartRead + 1;
    while (pos < zzEndRead) {
      char c = zzBuffer.charAt(pos);
      if (c == '\\') {
        pos += 2;
        continue;
      }
      // A line break stops the scan, so a regexp cannot span lines and the opening '/' becomes a
      // bad character.
      if (c == '\n' || c == '\r') break;
      pos++;
      if (c == '/') {
        while (pos < zzEndRead && Character.isLetter(zzBuffer.charAt(pos))) pos++;
        zzMarkedPos = pos;
        return REGEXP;
      }
    }
    // For an unclosed "/abc", only '/' is consumed and "abc" is lexed again.
    return badCharacter();
  }

  private static boolean isWhiteSpace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
  }

  private static boolean isIdentifierStart(char c) {
    // ASCII letters and underscore only; a digit can continue a name but not start one.
    return c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
  }

  private static boolean isIdentifierPart(char c) {
    return isIdentifierStart(c) || (c >= '0' && c <= '9');
  }
}
