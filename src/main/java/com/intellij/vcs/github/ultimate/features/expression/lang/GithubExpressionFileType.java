/*
 * File type tied to the expression language. One shared instance supplies its internal name, a
 * localized description from the bundle, the default extension and the icon.
 */
package com.intellij.vcs.github.ultimate.features.expression.lang;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class GithubExpressionFileType extends LanguageFileType {
  /**
   * Shared singleton. The constructor is protected, so other code is expected to use this
   * instance.
   */
  public static final LanguageFileType INSTANCE = new GithubExpressionFileType();

  protected GithubExpressionFileType() {
    super(GithubExpressionLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "GithubExpression";
  }

  @NotNull
  @Override
  public String getDescription() {
    return GithubUltimateBundle.message("label.github.actions.expression.language");
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "ghe";
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Vcs.Vendors.Github;
  }
}
