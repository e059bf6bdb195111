/*
 * Declares the node and token types of an expression grammar and builds PSI elements from parsed
 * nodes. The first group are composite types, created as GithubExpressionElementType, for tree
 * nodes the parser builds. The second group are leaf token types, created as
 * GithubExpressionTokenType. Factory.createElement takes a node built for one of the composite
 * types and returns the matching GAE…Impl wrapper, comparing the node's type against these shared
 * constants by reference.
 */
package com.intellij.vcs.github.ultimate.expression;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.vcs.github.ultimate.expression.impl.GAEBooleanAndExpressionImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEBooleanOrExpressionImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEConditionalExpressionImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEElementByIndexAccessImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEEqualityExpressionImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEFunctionCallImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEParenthesizedExpressionImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEPrimitiveImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAESelectorImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAESelectorSegmentImpl;
import com.intellij.vcs.github.ultimate.expression.impl.GAEUnaryNotExpressionImpl;

/**
 * Interface fields are implicitly public static final, so each type below is created once, when
 * the interface is initialized. That single instance is what nodes and tokens carry, and other
 * code compares against these constants rather than against their debug names.
 */
public interface GithubExpressionTokens {
  IElementType BOOLEAN_AND_EXPRESSION = new GithubExpressionElementType("BOOLEAN_AND_EXPRESSION");
  IElementType BOOLEAN_OR_EXPRESSION = new GithubExpressionElementType("BOOLEAN_OR_EXPRESSION");
  IElementType CONDITIONAL_EXPRESSION = new GithubExpressionElementType("CONDITIONAL_EXPRESSION");
  IElementType ELEMENT_BY_INDEX_ACCESS = new GithubExpressionElementType("ELEMENT_BY_INDEX_ACCESS");
  IElementType EQUALITY_EXPRESSION = new GithubExpressionElementType("EQUALITY_EXPRESSION");
  IElementType EXPRESSION = new GithubExpressionElementType("EXPRESSION");
  IElementType FUNCTION_CALL = new GithubExpressionElementType("FUNCTION_CALL");
  IElementType PARENTHESIZED_EXPRESSION = new GithubExpressionElementType("PARENTHESIZED_EXPRESSION");
  IElementType PRIMITIVE = new GithubExpressionElementType("PRIMITIVE");
  IElementType SELECTOR = new GithubExpressionElementType("SELECTOR");
  IElementType SELECTOR_SEGMENT = new GithubExpressionElementType("SELECTOR_SEGMENT");
  IElementType UNARY_NOT_EXPRESSION = new GithubExpressionElementType("UNARY_NOT_EXPRESSION");
  /**
   * Token types are named either by a literal string such as "&&" or "${{", or by a category word
   * in capitals where the text varies, as with IDENTIFIER, INTEGER, NUMBER and
   * SINGLE_QUOTED_STRING.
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
  IElementType EXPRESSION_END_MARKER = new GithubExpressionTokenType("}}");
  IElementType EXPRESSION_START_MARKER = new GithubExpressionTokenType("${{");
  IElementType FALSE = new GithubExpressionTokenType("false");
  IElementType IDENTIFIER = new GithubExpressionTokenType("IDENTIFIER");
  IElementType INTEGER = new GithubExpressionTokenType("INTEGER");
  IElementType LEFT_GROUPING_PARENTHESIS = new GithubExpressionTokenType("(");
  IElementType LEFT_INDEX_BRACE = new GithubExpressionTokenType("[");
  IElementType NULL = new GithubExpressionTokenType("null");
  IElementType NUMBER = new GithubExpressionTokenType("NUMBER");
  IElementType RIGHT_GROUPING_PARENTHESIS = new GithubExpressionTokenType(")");
  IElementType RIGHT_INDEX_BRACE = new GithubExpressionTokenType("]");
  IElementType SINGLE_QUOTED_STRING = new GithubExpressionTokenType("SINGLE_QUOTED_STRING");
  IElementType TRUE = new GithubExpressionTokenType("true");
  IElementType UNARY_NOT = new GithubExpressionTokenType("!");

  class Factory {
    /**
     * Each branch wraps the given node in a new PSI object and nothing is cached here, so calling
     * this twice for one node yields two distinct elements.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      // Reference equality is enough because each element type is a single instance held in the
      // constants above; a type created elsewhere with the same debug name would not match.
      if (type == BOOLEAN_AND_EXPRESSION) {
        return new GAEBooleanAndExpressionImpl(node);
      }
      else if (type == BOOLEAN_OR_EXPRESSION) {
        return new GAEBooleanOrExpressionImpl(node);
      }
      else if (type == CONDITIONAL_EXPRESSION) {
        return new GAEConditionalExpressionImpl(node);
      }
      else if (type == ELEMENT_BY_INDEX_ACCESS) {
        return new GAEElementByIndexAccessImpl(node);
      }
      else if (type == EQUALITY_EXPRESSION) {
        return new GAEEqualityExpressionImpl(node);
      }
      else if (type == FUNCTION_CALL) {
        return new GAEFunctionCallImpl(node);
      }
      else if (type == PARENTHESIZED_EXPRESSION) {
        return new GAEParenthesizedExpressionImpl(node);
      }
      else if (type == PRIMITIVE) {
        return new GAEPrimitiveImpl(node);
      }
      else if (type == SELECTOR) {
        return new GAESelectorImpl(node);
      }
      else if (type == SELECTOR_SEGMENT) {
        return new GAESelectorSegmentImpl(node);
      }
      else if (type == UNARY_NOT_EXPRESSION) {
        return new GAEUnaryNotExpressionImpl(node);
      }
      // Every type without a branch ends here, including EXPRESSION and every token type, so
      // adding a composite type needs a new branch alongside its constant.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
