// Stand-in for the IDE host: creates a language's highlighter (lang.syntaxHighlighterFactory, else lang.syntaxHighlighter).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SyntaxHighlighterFactory {
  public static final LanguageExtension<SyntaxHighlighterFactory> LANGUAGE_FACTORY = new LanguageExtension<>("com.intellij.lang.syntaxHighlighterFactory");
  private static final LanguageExtension<SyntaxHighlighter> LANGUAGE_HIGHLIGHTER = new LanguageExtension<>("com.intellij.lang.syntaxHighlighter");

  public static SyntaxHighlighter getSyntaxHighlighter(Language language, Project project, VirtualFile file) {
    SyntaxHighlighterFactory factory = LANGUAGE_FACTORY.forLanguage(language);
    return factory == null ? LANGUAGE_HIGHLIGHTER.forLanguage(language) : factory.getSyntaxHighlighter(project, file);
  }

  public abstract SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile);
}
