/*
 * Recursive-descent parser for GitLab CI expressions, built on the GeneratedParserUtilBase
 * helpers. parse runs parseLight, which opens a root section and parses a single expression
 * through file. expression reads a head operand (a parenthesized or primitive expression), then
 * expression_0 loops, attaching binary operators to the left operand with _LEFT_ markers. A
 * priority argument controls which operators a right operand may take, which gives precedence and
 * left associativity. Each rule first calls recursion_guard_ and closes its markers through
 * enter_section_/exit_section_, so a failed alternative rolls back the tokens it consumed.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;

public class GitLabCiExpressionParser implements PsiParser, LightPsiParser {

  @Override
  @NotNull
  public ASTNode parse(final IElementType type, final PsiBuilder builder) {
    // The tree is built as a side effect of parseLight; getTreeBuilt then returns its root.
    parseLight(type, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(final IElementType type, PsiBuilder builder) {
    boolean result;
    // The adapted builder carries EXTENDS_SETS_, which the _COLLAPSE_ and _LEFT_ sections below
    // depend on.
    builder = adapt_builder_(type, builder, this, EXTENDS_SETS_);
    Marker marker = enter_section_(builder, 0, _COLLAPSE_, null);
    result = parse_root_(type, builder);
    // The root section is closed with the requested type and a true eat-more condition, so tokens
    // left after the expression still end up under the root, as errors.
    exit_section_(builder, 0, marker, type, result, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType type, final PsiBuilder builder) {
    return parse_root_(type, builder, 0);
  }

  static boolean parse_root_(final IElementType type, final PsiBuilder builder, final int level) {
    return file(builder, level + 1);
  }

  /* ********************************************************** */
  // IDENTIFIER
  public static boolean environmentVariable(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "environmentVariable")) {
      return false;
    }
    if (!nextTokenIs(builder, GitLabCiExpressionElementTypes.IDENTIFIER)) {
      return false;
    }

    final Marker marker = enter_section_(builder);
    final boolean ok = consumeToken(builder, GitLabCiExpressionElementTypes.IDENTIFIER);
    // On success the IDENTIFIER is wrapped in its own ENVIRONMENT_VARIABLE node.
    exit_section_(builder, marker, GitLabCiExpressionElementTypes.ENVIRONMENT_VARIABLE, ok);

    return ok;
  }

  /* ********************************************************** */
  // '$' environmentVariable
  public static boolean environmentVariableExpression(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "environmentVariableExpression")) {
      return false;
    }
    if (!nextTokenIs(builder, GitLabCiExpressionElementTypes.ENVIRONMENT_VARIABLE_PREFIX)) {
      return false;
    }

    final Marker marker = enter_section_(builder);
    boolean ok = consumeToken(builder, GitLabCiExpressionElementTypes.ENVIRONMENT_VARIABLE_PREFIX);
    ok = ok && environmentVariable(builder, level + 1);
    // If '$' is not followed by an IDENTIFIER, ok is false and the section rolls back the '$', so
    // primitiveExpression can try its next alternative.
    exit_section_(builder, marker, GitLabCiExpressionElementTypes.ENVIRONMENT_VARIABLE_EXPRESSION, ok);

    return ok;
  }

  /* ********************************************************** */
  // expression
  static boolean file(final PsiBuilder builder, final int level) {
    // Priority -1 is below every operator threshold in expression_0, so the top level accepts all
    // operators.
    return expression(builder, level + 1, -1);
  }

  /* ********************************************************** */
  // expression '||' expression
  // |expression '&&' expression
  // |expression ( '==' | '!=') expression
  // |expression ( '=~' | '!~') REGEXP
  // |parenthesizedExpression
  // |primitiveExpression
  public static boolean expression(final PsiBuilder builder, final int level, final int priority) {
    if (!recursion_guard_(builder, level, "expression")) {
      return false;
    }
    // Records "<expression>" as an expected item for error messages at this position.
    addVariant(builder, "<expression>");

    boolean result;
    final Marker marker = enter_section_(builder, level, _NONE_, "<expression>");
    result = parenthesizedExpression(builder, level + 1);
    if (!result) {
      result = primitiveExpression(builder, level + 1);
    }

    // Once a head operand has matched, the rule is pinned: a broken operator tail still counts as
    // success and keeps the partial tree with an error, instead of failing the whole expression.
    final boolean pinned = result;
    result = result && expression_0(builder, level + 1, priority);
    exit_section_(builder, level, marker, null, result, pinned, null);

    return result || pinned;
  }

  /**
   * Each operator's right operand is parsed with that operator's own priority, so it takes only
   * stronger operators. In "$A && $B || $C", the right side of && (priority 2) stops at ||, AND
   * closes over A and B, and the loop then wraps that in OR. Equal priorities also stop, so "$A ==
   * $B == $C" groups as ((A == B) == C).
   */
  public static boolean expression_0(final PsiBuilder builder, final int level, final int priority) {
    if (!recursion_guard_(builder, level, "expression_0")) {
      return false;
    }
    boolean result = true;
    while (true) {
      // A _LEFT_ marker makes the node closed on this iteration wrap the previous operand as its
      // left child.
      final Marker marker = enter_section_(builder, level, _LEFT_, null);

      if (priority < 1 && consumeTokenSmart(builder, GitLabCiExpressionElementTypes.BINARY_OR)) {
        result = expression(builder, level, 1);
        exit_section_(builder, level, marker, GitLabCiExpressionElementTypes.BINARY_OR_EXPRESSION, result, true, null);

        continue;
      }

      if (priority < 2 && consumeTokenSmart(builder, GitLabCiExpressionElementTypes.BINARY_AND)) {
        result = expression(builder, level, 2);
        exit_section_(builder, level, marker, GitLabCiExpressionElementTypes.BINARY_AND_EXPRESSION, result, true, null);

        continue;
      }

      if (priority < 3 && binaryComparisonOperator(builder, level + 1)) {
        result = expression(builder, level, 3);
        exit_section_(builder, level, marker, GitLabCiExpressionElementTypes.COMPARE_EXPRESSION, result, true, null);

        continue;
      }

      // A regexp match has no recursive right operand, only the operator plus a REGEXP token, so
      // result is set to true.
      if (priority < 4 && regexpMatchingExpression_0(builder, level + 1)) {
        result = true;
        exit_section_(builder, level, marker, GitLabCiExpressionElementTypes.REGEXP_MATCHING_EXPRESSION, result, true, null);

        continue;
      }

      // No operator applied: drop this iteration's marker and stop. result stays that of the last
      // right operand, or true if no operator was seen.
      exit_section_(builder, level, marker, null, false, false, null);

      break;
    }

    return result;
  }

  /* ********************************************************** */
  // '(' expression? ')'
  public static boolean parenthesizedExpression(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "parenthesizedExpression")) {
      return false;
    }
    if (!nextTokenIsSmart(builder, GitLabCiExpressionElementTypes.LEFT_GROUPING_PARENTHESIS)) {
      return false;
    }

    final Marker marker = enter_section_(builder);
    boolean ok = consumeTokenSmart(builder, GitLabCiExpressionElementTypes.LEFT_GROUPING_PARENTHESIS);
    // The inner expression is optional, so "()" is accepted; a missing ')' fails the section and
    // rolls back from '('.
    ok = ok && parenthesizedExpression_1(builder, level + 1);
    ok = ok && consumeToken(builder, GitLabCiExpressionElementTypes.RIGHT_GROUPING_PARENTHESIS);
    exit_section_(builder, marker, GitLabCiExpressionElementTypes.PARENTHESIZED_EXPRESSION, ok);

    return ok;
  }

  // expression?
  private static boolean parenthesizedExpression_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "parenthesizedExpression_1")) {
      return false;
    }
    // The inner result is ignored on purpose, so this optional part always succeeds.
    expression(builder, level + 1, -1);

    return true;
  }

  // ( '=~' | '!~' ) REGEXP
  private static boolean regexpMatchingExpression_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "regexpMatchingExpression_0")) {
      return false;
    }

    final Marker marker = enter_section_(builder);
    boolean ok = binaryRegexpMatchingOperator(builder, level + 1);
    ok = ok && consumeToken(builder, GitLabCiExpressionElementTypes.REGEXP);
    // The section has no type of its own; on failure, for example "=~" not followed by REGEXP, it
    // rolls back the operator so the loop can stop.
    exit_section_(builder, marker, null, ok);

    return ok;
  }

  /**
   * Types in this set are treated as one family: a _COLLAPSE_ section whose only child belongs to
   * the set is replaced by that child.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(GitLabCiExpressionElementTypes.BINARY_AND_EXPRESSION,
                      GitLabCiExpressionElementTypes.BINARY_OR_EXPRESSION,
                      GitLabCiExpressionElementTypes.COMPARE_EXPRESSION,
                      GitLabCiExpressionElementTypes.ENVIRONMENT_VARIABLE_EXPRESSION,
                      GitLabCiExpressionElementTypes.EXPRESSION,
                      GitLabCiExpressionElementTypes.PARENTHESIZED_EXPRESSION,
                      GitLabCiExpressionElementTypes.PRIMITIVE_EXPRESSION,
                      GitLabCiExpressionElementTypes.REGEXP_MATCHING_EXPRESSION),
  };
  /* ********************************************************** */
  // '==' | '!='
  static boolean binaryComparisonOperator(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "binaryComparisonOperator")) {
      return false;
    }
    // A quick lookahead check before trying either token; the empty frame name adds nothing to
    // error text.
    if (!nextTokenIs(builder, "", GitLabCiExpressionElementTypes.BINARY_EQUAL, GitLabCiExpressionElementTypes.BINARY_NOT_EQUAL)) {
      return false;
    }

    boolean ok = consumeToken(builder, GitLabCiExpressionElementTypes.BINARY_EQUAL);
    if (!ok) {
      ok = consumeToken(builder, GitLabCiExpressionElementTypes.BINARY_NOT_EQUAL);
    }

    return ok;
  }

  /* ********************************************************** */
  // '=~' | '!~'
  static boolean binaryRegexpMatchingOperator(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "binaryRegexpMatchingOperator")) {
      return false;
    }
    if (!nextTokenIs(builder, "", GitLabCiExpressionElementTypes.BINARY_REGEXP_MATHES_FOUND, GitLabCiExpressionElementTypes.BINARY_REGEXP_MATHES_NOT_FOUND)) {
      return false;
    }
    boolean ok = consumeToken(builder, GitLabCiExpressionElementTypes.BINARY_REGEXP_MATHES_FOUND);
    if (!ok) {
      ok = consumeToken(builder, GitLabCiExpressionElementTypes.BINARY_REGEXP_MATHES_NOT_FOUND);
    }

    return ok;
  }

  /* ********************************************************** */
  // null|environmentVariableExpression|REGEXP|DOUBLE_QUOTED_STRING|SINGLE_QUOTED_STRING
  public static boolean primitiveExpression(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "primitiveExpression")) {
      return false;
    }

    // Because of _COLLAPSE_, "$A" yields just its ENVIRONMENT_VARIABLE_EXPRESSION node with no
    // PRIMITIVE_EXPRESSION wrapper, while a lone string token does get wrapped as
    // PRIMITIVE_EXPRESSION.
    final Marker marker = enter_section_(builder, level, _COLLAPSE_, GitLabCiExpressionElementTypes.PRIMITIVE_EXPRESSION, "<primitive expression>");
    // The alternatives are tried in a fixed order (null, $variable, REGEXP, double-quoted string,
    // single-quoted string), and the first match wins.
    boolean result = consumeTokenSmart(builder, GitLabCiExpressionElementTypes.NULL);

    if (!result) {
      result = environmentVariableExpression(builder, level + 1);
    }
    if (!result) {
      result = consumeTokenSmart(builder, GitLabCiExpressionElementTypes.REGEXP);
    }
    if (!result) {
      result = consumeTokenSmart(builder, GitLabCiExpressionElementTypes.DOUBLE_QUOTED_STRING);
    }
    if (!result) {
      result = consumeTokenSmart(builder, GitLabCiExpressionElementTypes.SINGLE_QUOTED_STRING);
    }
    // If none matched, result is false and the section is rolled back without adding a node.
    exit_section_(builder, level, marker, result, false, null);

    return result;
  }
}
