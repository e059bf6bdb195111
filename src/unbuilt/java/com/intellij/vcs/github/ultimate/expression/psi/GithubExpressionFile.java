/*
 * Root PSI node for an expression file. It binds the file view provider to the expression language
 * and reports the matching file type.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.vcs.github.ultimate.expression.lang.GithubExpressionFileType;
import com.intellij.vcs.github.ultimate.expression.lang.GithubExpressionLanguage;

import org.jetbrains.annotations.NotNull;

public final class GithubExpressionFile extends PsiFileBase {
  public GithubExpressionFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GithubExpressionLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return GithubExpressionFileType.INSTANCE;
  }

  @Override
  public String toString() {
    // Constant text that does not depend on the file's content, so every file of this type prints
    // the same label.
    return "GithubExpressionFile";
  }
}
