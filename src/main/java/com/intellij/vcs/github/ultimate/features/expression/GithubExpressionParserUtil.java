package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.vcs.github.ultimate.features.expression.psi.GAEFunctionCallExpression;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers the PSI classes of the expression language share.
 */
public final class GithubExpressionParserUtil {
  private GithubExpressionParserUtil() {
  }

  /**
   * The called name: the text of the call's identifier token.
   */
  @NotNull
  public static String getName(@NotNull GAEFunctionCallExpression call) {
    // Only the name token, without arguments: for "contains(a, b)" it is "contains".
    return call.getIdentifier().getText();
  }
}
