/*
 * Builds the tree for one expression, with precedence rising from or, through and and comparisons,
 * to not and then postfix forms (calls, parentheses, literals, selectors). Each level wraps its
 * operands in a node only when an operator follows; otherwise the single operand stays unwrapped.
 * Errors are recorded in place and parsing goes on, so a tree is built for any input, and leftover
 * tokens are swallowed into error elements.
 */
package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

import static com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens.*;

/**
 * Recursive descent parser of one expression, optionally wrapped in the start and end markers.
 * Binary chains stay flat: operands and operators are direct children of one node. A bare name is a
 * selector of one segment. Text that does not fit ends up in error elements.
 */
public class GithubExpressionParser implements PsiParser {
  /**
   * All six comparison operators share one level, so a == b < c becomes one flat compare node with
   * three operands.
   */
  private static final TokenSet COMPARE_OPERATORS = TokenSet.create(BINARY_EQUAL, BINARY_NOT_EQUAL, BINARY_LESS, BINARY_LESS_OR_EQUAL,
                                                                    BINARY_GREATER, BINARY_GREATER_OR_EQUAL);
  private static final TokenSet LITERALS = TokenSet.create(NUMBER, SINGLE_QUOTED_STRING, TRUE, FALSE, NULL);

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    // The start marker is optional, so text without it parses the same way.
    boolean started = consume(builder, EXPRESSION_START_MARKER);
    // Empty input, or an end marker right away, is accepted without an error.
    if (!builder.eof() && builder.getTokenType() != EXPRESSION_END_MARKER && !parseOr(builder)) {
      builder.error("Expression expected");
    }
    // Example: in ${{a)}} parseOr stops after a, so ) is wrapped in a '}}' expected error.
    if (!builder.eof() && builder.getTokenType() != EXPRESSION_END_MARKER) {
      PsiBuilder.Marker rest = builder.mark();
      while (!builder.eof() && builder.getTokenType() != EXPRESSION_END_MARKER) builder.advanceLexer();
      rest.error(started ? "'}}' expected" : "Unexpected text");
    }
    // The end marker is consumed even when no start marker was seen.
    consume(builder, EXPRESSION_END_MARKER);
    if (!builder.eof()) {
      PsiBuilder.Marker rest = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      rest.error("Unexpected text");
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static boolean parseOr(PsiBuilder builder) {
    return parseChain(builder, TokenSet.create(BINARY_OR), BINARY_OR_EXPRESSION, 0);
  }

  /** level 0: or, 1: and, 2: compare. */
  private static boolean parseChain(PsiBuilder builder, TokenSet operators, IElementType type, int level) {
    // The marker sits before the first operand, so when an operator follows, the finished node
    // covers the whole chain.
    PsiBuilder.Marker marker = builder.mark();
    if (!parseOperand(builder, level)) {
      marker.drop();
      return false;
    }
    boolean chained = false;
    while (operators.contains(builder.getTokenType())) {
      chained = true;
      builder.advanceLexer();
      // A trailing operator, as in a &&, still yields the node, with an error after the operator.
      if (!parseOperand(builder, level)) {
        builder.error("Expression expected");
        break;
      }
    }
    // Example: a || b || c gives one or node with three operands, while a lone a is returned
    // unwrapped.
    if (chained) marker.done(type);
    else marker.drop();
    return true;
  }

  private static boolean parseOperand(PsiBuilder builder, int level) {
    // Levels chain downward: an or operand is an and chain, an and operand is a compare chain, and
    // a compare operand is a unary form.
    return switch (level) {
      case 0 -> parseChain(builder, TokenSet.create(BINARY_AND), BINARY_AND_EXPRESSION, 1);
      case 1 -> parseChain(builder, COMPARE_OPERATORS, COMPARE_EXPRESSION, 2);
      default -> parseUnary(builder);
    };
  }

  private static boolean parseUnary(PsiBuilder builder) {
    if (builder.getTokenType() != UNARY_NOT) return parsePostfix(builder);
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // A dangling ! still yields a not node with the error inside it and reports success; each
    // extra ! nests one more node.
    if (!parseUnary(builder)) builder.error("Expression expected");
    marker.done(UNARY_NOT_EXPRESSION);
    return true;
  }

  private static boolean parsePostfix(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = builder.getTokenType();
    boolean selector = false;
    // One token of lookahead tells a call from a selector: name( starts a call, while a bare name
    // becomes a one-segment selector.
    if (type == IDENTIFIER && builder.lookAhead(1) == LEFT_GROUPING_PARENTHESIS) {
      parseCall(builder);
    }
    else if (type == LEFT_GROUPING_PARENTHESIS) {
      parseParenthesized(builder);
    }
    else if (LITERALS.contains(type)) {
      PsiBuilder.Marker literal = builder.mark();
      builder.advanceLexer();
      literal.done(PRIMITIVE_EXPRESSION);
    }
    else if (parseSegment(builder)) {
      selector = true;
    }
    else {
      marker.drop();
      return false;
    }
    // Postfix steps repeat, so a.b[0].c keeps extending one selector; after a call, group or
    // literal, any dot or index turns the whole into a selector, as in f(x).a.
    while (true) {
      if (consume(builder, DOT)) {
        selector = true;
        if (!parseSegment(builder)) {
          builder.error("Property name expected");
          break;
        }
      }
      else if (consume(builder, LEFT_INDEX_BRACE)) {
        selector = true;
        // [*] is taken as a wildcard segment only when ] follows at once; otherwise the index is a
        // full expression.
        boolean any = builder.getTokenType() == ANY_NODE && builder.lookAhead(1) == RIGHT_INDEX_BRACE;
        if (!(any ? parseSegment(builder) : parseOr(builder))) builder.error("Expression expected");
        if (!consume(builder, RIGHT_INDEX_BRACE)) {
          builder.error("']' expected");
          break;
        }
      }
      else {
        break;
      }
    }
    if (selector) marker.done(SELECTOR_EXPRESSION);
    else marker.drop();
    return true;
  }

  private static boolean parseSegment(PsiBuilder builder) {
    if (builder.getTokenType() != IDENTIFIER && builder.getTokenType() != ANY_NODE) return false;
    PsiBuilder.Marker segment = builder.mark();
    builder.advanceLexer();
    segment.done(SELECTOR_SEGMENT);
    return true;
  }

  private static void parseCall(PsiBuilder builder) {
    PsiBuilder.Marker call = builder.mark();
    builder.advanceLexer();
    builder.advanceLexer();
    // Empty argument lists such as f() are fine; arguments are comma-separated full expressions.
    if (builder.getTokenType() != RIGHT_GROUPING_PARENTHESIS && parseOr(builder)) {
      while (consume(builder, COMMA)) {
        if (!parseOr(builder)) {
          builder.error("Expression expected");
          break;
        }
      }
    }
    if (!consume(builder, RIGHT_GROUPING_PARENTHESIS)) builder.error("')' expected");
    call.done(FUNCTION_CALL_EXPRESSION);
  }

  private static void parseParenthesized(PsiBuilder builder) {
    PsiBuilder.Marker parenthesized = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() != RIGHT_GROUPING_PARENTHESIS) parseOr(builder);
    if (!consume(builder, RIGHT_GROUPING_PARENTHESIS)) builder.error("')' expected");
    parenthesized.done(PARENTHESIZED_EXPRESSION);
  }

  private static boolean consume(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() != type) return false;
    builder.advanceLexer();
    return true;
  }
}
