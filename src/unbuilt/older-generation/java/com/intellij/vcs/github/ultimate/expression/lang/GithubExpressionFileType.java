/*
 * Declares the file type that ties the expression language to a fixed name, a localized
 * description, a default extension and an icon.
 */
package com.intellij.vcs.github.ultimate.expression.lang;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class GithubExpressionFileType extends LanguageFileType {

  /**
   * Single shared instance created when the class loads; the constructor is protected, so other
   * code is expected to use this field.
   */
  public static final LanguageFileType INSTANCE = new GithubExpressionFileType();

  protected GithubExpressionFileType() {
    super(GithubExpressionLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    // Fixed internal identifier, kept separate from the localized text that getDescription
    // returns.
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
