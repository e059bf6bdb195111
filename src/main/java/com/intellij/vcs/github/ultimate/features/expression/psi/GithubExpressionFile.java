/*
 * Root PSI file for the expression language: the constructor binds the view provider to the
 * language singleton, and getFileType reports the matching file type singleton.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionFileType;
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage;

import org.jetbrains.annotations.NotNull;

public final class GithubExpressionFile extends PsiFileBase {
	public GithubExpressionFile(@NotNull FileViewProvider viewProvider) {
		super(viewProvider, GithubExpressionLanguage.INSTANCE);
	}

	@NotNull
	@Override
	public FileType getFileType() {
		return GithubExpressionFileType.INSTANCE;
	}

	@Override
	public String toString() {
		// Fixed name that appears in PSI tree dumps and debug output.
		return "GithubExpressionFile";
	}
}
