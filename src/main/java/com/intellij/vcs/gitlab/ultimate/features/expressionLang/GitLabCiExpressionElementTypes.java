/*
 * Declares the element types of the GitLab CI expression language and builds the PSI object for
 * each composite node. The leaf token types (literals, identifiers, operators, parentheses and the
 * null keyword) are what GitLabCiExpressionParser consumes. The composite types are the node types
 * the parser closes its sections with. Factory.createElement turns each of those nodes into its
 * matching Impl class.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiBinaryAndExpressionImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiBinaryOrExpressionImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiCompareExpressionImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiEnvironmentVariableExpressionImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiEnvironmentVariableImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiParenthesizedExpressionImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiPrimitiveExpressionImpl;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl.GitLabCiRegexpMatchingExpressionImpl;

/**
 * Each constant is one shared instance created once here, and Factory compares types by identity
 * (==), so a type must never be constructed again elsewhere.
 */
public interface GitLabCiExpressionElementTypes {

  /**
   * Each constructor argument is the token's debug name; for the operator and punctuation tokens
   * below, it is the literal text.
   */
  IElementType DOUBLE_QUOTED_STRING = new GitLabCiExpressionTokenType("DOUBLE_QUOTED_STRING");
  IElementType SINGLE_QUOTED_STRING = new GitLabCiExpressionTokenType("SINGLE_QUOTED_STRING");
  IElementType REGEXP = new GitLabCiExpressionTokenType("REGEXP");
  IElementType IDENTIFIER = new GitLabCiExpressionTokenType("IDENTIFIER");

  /**
   * In the parser this token must be directly followed by an IDENTIFIER to form an
   * environment-variable expression.
   */
  IElementType ENVIRONMENT_VARIABLE_PREFIX = new GitLabCiExpressionTokenType("$");

  /**
   * The parser gives these operators rising binding strength in this order: || is weakest, then
   * &&, then == and !=, then =~ and !~.
   */
  IElementType BINARY_AND = new GitLabCiExpressionTokenType("&&");
  IElementType BINARY_OR = new GitLabCiExpressionTokenType("||");
  IElementType BINARY_EQUAL = new GitLabCiExpressionTokenType("==");
  IElementType BINARY_NOT_EQUAL = new GitLabCiExpressionTokenType("!=");
  IElementType BINARY_REGEXP_MATHES_FOUND = new GitLabCiExpressionTokenType("=~");
  IElementType BINARY_REGEXP_MATHES_NOT_FOUND = new GitLabCiExpressionTokenType("!~");
  IElementType LEFT_GROUPING_PARENTHESIS = new GitLabCiExpressionTokenType("(");
  IElementType RIGHT_GROUPING_PARENTHESIS = new GitLabCiExpressionTokenType(")");

  /**
   * Accepted by the parser as one of the primitive expression alternatives.
   */
  IElementType NULL = new GitLabCiExpressionTokenType("null");

  /**
   * Composite node types; all of them except ENVIRONMENT_VARIABLE are also listed in the parser's
   * EXTENDS_SETS_.
   */
  IElementType BINARY_AND_EXPRESSION = new GitLabCiExpressionElementType("BINARY_AND_EXPRESSION");
  IElementType BINARY_OR_EXPRESSION = new GitLabCiExpressionElementType("BINARY_OR_EXPRESSION");
  IElementType COMPARE_EXPRESSION = new GitLabCiExpressionElementType("COMPARE_EXPRESSION");
  IElementType ENVIRONMENT_VARIABLE = new GitLabCiExpressionElementType("ENVIRONMENT_VARIABLE");
  IElementType ENVIRONMENT_VARIABLE_EXPRESSION = new GitLabCiExpressionElementType("ENVIRONMENT_VARIABLE_EXPRESSION");
  /**
   * The parser shown never closes a section with this type; it appears only in EXTENDS_SETS_.
   */
  IElementType EXPRESSION = new GitLabCiExpressionElementType("EXPRESSION");
  IElementType PARENTHESIZED_EXPRESSION = new GitLabCiExpressionElementType("PARENTHESIZED_EXPRESSION");
  IElementType REGEXP_MATCHING_EXPRESSION = new GitLabCiExpressionElementType("REGEXP_MATCHING_EXPRESSION");

  IElementType PRIMITIVE_EXPRESSION = new GitLabCiExpressionElementType("PRIMITIVE_EXPRESSION");

  class Factory {

    /**
     * Tests the node type against each composite type in turn and wraps the node in the matching
     * Impl class; for example, a COMPARE_EXPRESSION node yields a GitLabCiCompareExpressionImpl.
     */
    public static PsiElement createElement(final ASTNode node) {
      final IElementType type = node.getElementType();

      if (type == BINARY_AND_EXPRESSION) {
        return new GitLabCiBinaryAndExpressionImpl(node);
      }
      if (type == BINARY_OR_EXPRESSION) {
        return new GitLabCiBinaryOrExpressionImpl(node);
      }
      if (type == COMPARE_EXPRESSION) {
        return new GitLabCiCompareExpressionImpl(node);
      }
      if (type == ENVIRONMENT_VARIABLE) {
        return new GitLabCiEnvironmentVariableImpl(node);
      }
      if (type == ENVIRONMENT_VARIABLE_EXPRESSION) {
        return new GitLabCiEnvironmentVariableExpressionImpl(node);
      }
      if (type == PARENTHESIZED_EXPRESSION) {
        return new GitLabCiParenthesizedExpressionImpl(node);
      }
      if (type == PRIMITIVE_EXPRESSION) {
        return new GitLabCiPrimitiveExpressionImpl(node);
      }
      if (type == REGEXP_MATCHING_EXPRESSION) {
        return new GitLabCiRegexpMatchingExpressionImpl(node);
      }

      // Reached for any type without a branch above, such as a token type or EXPRESSION.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
