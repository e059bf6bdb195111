/*
 * Defines the node types of a syntax tree for `${{ ... }}` expressions. Composite node types are
 * built with GithubExpressionElementType, and leaf token types with GithubExpressionTokenType,
 * each labelled by its debug text. Every constant is a single instance, created once when the
 * interface is initialized. The nested Factory turns a parsed composite node into its PSI wrapper
 * class by comparing the node's type against these instances by identity. Only these exact objects
 * match; a separately created type with the same text would not.
 */
package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAEBinaryAndExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAEBinaryOrExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAECompareExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAEFunctionCallExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAEParenthesizedExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAEPrimitiveExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAESelectorExpressionImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAESelectorSegmentImpl;
import com.intellij.vcs.github.ultimate.features.expression.impl.GAEUnaryNotExpressionImpl;

public interface GithubExpressionTokens {

  /**
   * Composite node types, which group tokens and child expressions; the string is only a debug
   * label.
   */
  IElementType BINARY_AND_EXPRESSION = new GithubExpressionElementType("BINARY_AND_EXPRESSION");
  IElementType BINARY_OR_EXPRESSION = new GithubExpressionElementType("BINARY_OR_EXPRESSION");
  IElementType COMPARE_EXPRESSION = new GithubExpressionElementType("COMPARE_EXPRESSION");
  IElementType EXPRESSION = new GithubExpressionElementType("EXPRESSION");
  IElementType FUNCTION_CALL_EXPRESSION = new GithubExpressionElementType("FUNCTION_CALL_EXPRESSION");
  IElementType PARENTHESIZED_EXPRESSION = new GithubExpressionElementType("PARENTHESIZED_EXPRESSION");
  IElementType PRIMITIVE_EXPRESSION = new GithubExpressionElementType("PRIMITIVE_EXPRESSION");
  IElementType SELECTOR_EXPRESSION = new GithubExpressionElementType("SELECTOR_EXPRESSION");
  IElementType SELECTOR_SEGMENT = new GithubExpressionElementType("SELECTOR_SEGMENT");
  IElementType UNARY_NOT_EXPRESSION = new GithubExpressionElementType("UNARY_NOT_EXPRESSION");

  /**
   * Leaf token types. For IDENTIFIER, NUMBER and SINGLE_QUOTED_STRING the label names a token
   * class, not the literal spelling, since their text varies.
   */
  IElementType ANY_NODE = new GithubExpressionTokenType("*");
  IElementType BINARY_AND = new GithubExpressionTokenType("&&");
  IElementType BINARY_EQUAL = new GithubExpressionTokenType("==");
  IElementType BINARY_GREATER = new GithubExpressionTokenType(">");
  IElementType BINARY_GREATER_OR_EQUAL = new GithubExpressionTokenType(">=");
  IElementType BINARY_LESS = new GithubExpressionTokenType("<");
  IElementType BINARY_LESS_OR_EQUAL = new GithubExpressionTokenType("<=");
  IElementType BINARY_NOT_EQUAL = new GithubExpressionTokenType("!=");
  IElementType BINARY_OR = new GithubExpressionTokenType("||");
  IElementType COMMA = new GithubExpressionTokenType(",");
  IElementType DOT = new GithubExpressionTokenType(".");
  /**
   * Closing delimiter of an embedded expression; it pairs with EXPRESSION_START_MARKER below.
   */
  IElementType EXPRESSION_END_MARKER = new GithubExpressionTokenType("}}");
  IElementType EXPRESSION_START_MARKER = new GithubExpressionTokenType("${{");
  IElementType FALSE = new GithubExpressionTokenType("false");
  IElementType IDENTIFIER = new GithubExpressionTokenType("IDENTIFIER");
  IElementType LEFT_GROUPING_PARENTHESIS = new GithubExpressionTokenType("(");
  IElementType LEFT_INDEX_BRACE = new GithubExpressionTokenType("[");
  IElementType NULL = new GithubExpressionTokenType("null");
  IElementType NUMBER = new GithubExpressionTokenType("NUMBER");
  IElementType RIGHT_GROUPING_PARENTHESIS = new GithubExpressionTokenType(")");
  IElementType RIGHT_INDEX_BRACE = new GithubExpressionTokenType("]");
  IElementType SINGLE_QUOTED_STRING = new GithubExpressionTokenType("SINGLE_QUOTED_STRING");
  IElementType TRUE = new GithubExpressionTokenType("true");
  IElementType UNARY_NOT = new GithubExpressionTokenType("!");

  /**
   * Maps each composite AST node to the Impl class that wraps it, one branch per composite type
   * that has a concrete wrapper.
   */
  class Factory {
    public static PsiElement createElement(ASTNode node) {
      // Checks use reference equality (`==`), which works because each type above exists as
      // exactly one object.
      IElementType type = node.getElementType();
      if (type == BINARY_AND_EXPRESSION) { return new GAEBinaryAndExpressionImpl(node); }
      if (type == BINARY_OR_EXPRESSION) { return new GAEBinaryOrExpressionImpl(node); }
      if (type == COMPARE_EXPRESSION) { return new GAECompareExpressionImpl(node); }
      if (type == FUNCTION_CALL_EXPRESSION) { return new GAEFunctionCallExpressionImpl(node); }
      if (type == PARENTHESIZED_EXPRESSION) { return new GAEParenthesizedExpressionImpl(node); }
      if (type == PRIMITIVE_EXPRESSION) { return new GAEPrimitiveExpressionImpl(node); }
      if (type == SELECTOR_EXPRESSION) { return new GAESelectorExpressionImpl(node); }
      if (type == SELECTOR_SEGMENT) { return new GAESelectorSegmentImpl(node); }
      if (type == UNARY_NOT_EXPRESSION) { return new GAEUnaryNotExpressionImpl(node); }
      // Types with no branch fall through to this error, including EXPRESSION and every token
      // type. Any new composite type needs a branch added here.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
