/*
 * PSI contract for an index access node holding exactly one required expression.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import org.jetbrains.annotations.NotNull;

public interface GAEElementByIndexAccess extends GAEExpression {
  @NotNull
  GAEExpression getExpression();
}
