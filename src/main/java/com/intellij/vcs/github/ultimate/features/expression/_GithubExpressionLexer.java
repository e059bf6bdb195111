/*
 * Splits expression text into tokens by testing the current character against fixed rules in a set
 * order, so longer operators are tried before their one-character prefixes. A run of whitespace
 * becomes one token. Identifiers start with a letter or underscore and may then hold digits and
 * hyphens. Any character that matches no rule becomes a bad-character token, so scanning never
 * stalls.
 */
package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens.*;

/**
 * Scanner of the expression language: one state, longest match, keywords only as whole words.
 */
public class _GithubExpressionLexer implements FlexLexer {
  public static final int YYINITIAL = 0;

  private CharSequence buffer = "";
  private int endOffset;
  private int tokenStart;
  private int tokenEnd;
  private int state = YYINITIAL;

  @Override
  public void yybegin(int newState) {
    state = newState;
  }

  @Override
  public int yystate() {
    return state;
  }

  @Override
  public int getTokenStart() {
    return tokenStart;
  }

  @Override
  public int getTokenEnd() {
    return tokenEnd;
  }

  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    buffer = buf;
    // Both offsets start at start, so the first advance begins scanning there.
    tokenStart = tokenEnd = start;
    endOffset = end;
    state = initialState;
  }

  @Override
  public IElementType advance() {
    tokenStart = tokenEnd;
    // Returning null at the end offset signals that input is exhausted.
    if (tokenStart >= endOffset) return null;
    char c = buffer.charAt(tokenStart);
    if (Character.isWhitespace(c)) {
      int p = tokenStart;
      while (p < endOffset && Character.isWhitespace(buffer.charAt(p))) p++;
      return token(p, TokenType.WHITE_SPACE);
    }
    // Two-character checks come before single characters, so <= is one token, and a lone = falls
    // through to a bad character.
    if (startsWith("${{")) return token(tokenStart + 3, EXPRESSION_START_MARKER);
    if (startsWith("}}")) return token(tokenStart + 2, EXPRESSION_END_MARKER);
    if (startsWith("&&")) return token(tokenStart + 2, BINARY_AND);
    if (startsWith("||")) return token(tokenStart + 2, BINARY_OR);
    if (startsWith("==")) return token(tokenStart + 2, BINARY_EQUAL);
    if (startsWith("!=")) return token(tokenStart + 2, BINARY_NOT_EQUAL);
    if (startsWith("<=")) return token(tokenStart + 2, BINARY_LESS_OR_EQUAL);
    if (startsWith(">=")) return token(tokenStart + 2, BINARY_GREATER_OR_EQUAL);
    // A minus counts as a sign only when a digit follows it directly; otherwise - falls through to
    // a bad character.
    if (c == '-' && isDigit(tokenStart + 1) || isDigit(tokenStart)) return token(scanNumber(), NUMBER);
    if (c == '\'') return token(scanString(), SINGLE_QUOTED_STRING);
    if (isIdentifierStart(c)) {
      int p = tokenStart + 1;
      while (p < endOffset && (isIdentifierStart(buffer.charAt(p)) || Character.isDigit(buffer.charAt(p)) || buffer.charAt(p) == '-')) p++;
      String word = buffer.subSequence(tokenStart, p).toString();
      // Keywords are matched against the whole word, so trueish stays an identifier.
      return token(p, switch (word) {
        case "true" -> TRUE;
        case "false" -> FALSE;
        case "null" -> NULL;
        default -> IDENTIFIER;
      });
    }
    IElementType single = switch (c) {
      case '<' -> BINARY_LESS;
      case '>' -> BINARY_GREATER;
      case '!' -> UNARY_NOT;
      case '(' -> LEFT_GROUPING_PARENTHESIS;
      case ')' -> RIGHT_GROUPING_PARENTHESIS;
      case '[' -> LEFT_INDEX_BRACE;
      case ']' -> RIGHT_INDEX_BRACE;
      case '.' -> DOT;
      case ',' -> COMMA;
      case '*' -> ANY_NODE;
      default -> TokenType.BAD_CHARACTER;
    };
    return token(tokenStart + 1, single);
  }

  private IElementType token(int end, IElementType type) {
    tokenEnd = end;
    return type;
  }

  private boolean startsWith(String s) {
    if (tokenStart + s.length() > endOffset) return false;
    for (int i = 0; i < s.length(); i++) {
      if (buffer.charAt(tokenStart + i) != s.charAt(i)) return false;
    }
    return true;
  }

  private boolean isDigit(int offset) {
    return offset < endOffset && Character.isDigit(buffer.charAt(offset));
  }

  private static boolean isIdentifierStart(char c) {
    return c == '_' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
  }

  /** Digits with an optional fraction and exponent, or 0x and hex digits; a leading '-' belongs to the number. */
  private int scanNumber() {
    int p = buffer.charAt(tokenStart) == '-' ? tokenStart + 1 : tokenStart;
    // Hex needs at least one hex digit after 0x; 0x alone scans as the number 0 followed by the
    // identifier x.
    if (buffer.charAt(p) == '0' && p + 2 < endOffset && (buffer.charAt(p + 1) == 'x' || buffer.charAt(p + 1) == 'X')
        && Character.digit(buffer.charAt(p + 2), 16) >= 0) {
      p += 2;
      while (p < endOffset && Character.digit(buffer.charAt(p), 16) >= 0) p++;
      return p;
    }
    while (isDigit(p)) p++;
    // A dot counts as a fraction only with a digit after it, so 1.a gives the number 1, a dot and
    // the identifier a.
    if (p < endOffset && buffer.charAt(p) == '.' && isDigit(p + 1)) {
      p++;
      while (isDigit(p)) p++;
    }
    // The exponent is taken only if digits follow an optional sign: -1.5e+3 is one token, but in
    // 1e the e is left for the next token.
    if (p < endOffset && (buffer.charAt(p) == 'e' || buffer.charAt(p) == 'E')) {
      int q = p + 1;
      if (q < endOffset && (buffer.charAt(q) == '+' || buffer.charAt(q) == '-')) q++;
      if (isDigit(q)) {
        p = q;
        while (isDigit(p)) p++;
      }
    }
    return p;
  }

  /** A quoted string with '' for a quote inside; an unterminated string runs to the end. */
  private int scanString() {
    int p = tokenStart + 1;
    while (p < endOffset) {
      if (buffer.charAt(p) == '\'') {
        // A doubled quote stands for one quote and does not end the string, so 'it''s' is one
        // token.
        if (p + 1 < endOffset && buffer.charAt(p + 1) == '\'') p += 2;
        else return p + 1;
      }
      else {
        p++;
      }
    }
    // An unterminated string takes the rest of the input as one token.
    return endOffset;
  }
}
