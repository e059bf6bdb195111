// Stand-in for the IDE host's search API: a word search over the leaves of the files in a local scope (no index).
package com.intellij.model.search;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public final class SearchWordQueryBuilder {
  private final Project project;
  private final String word;
  private Set<SearchContext> contexts = EnumSet.of(SearchContext.IN_CODE);
  private SearchScope scope;
  private Language language;
  private boolean caseSensitive = true;

  SearchWordQueryBuilder(Project project, String word) {
    this.project = project;
    this.word = word;
  }

  public @NotNull SearchWordQueryBuilder inContexts(@NotNull SearchContext context, SearchContext @NotNull ... otherContexts) {
    contexts = EnumSet.of(context, otherContexts);
    return this;
  }

  public @NotNull SearchWordQueryBuilder inScope(@NotNull SearchScope scope) {
    this.scope = scope;
    return this;
  }

  public @NotNull SearchWordQueryBuilder inFilesWithLanguage(@NotNull Language language) {
    this.language = language;
    return this;
  }

  public @NotNull SearchWordQueryBuilder caseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
    return this;
  }

  public <T> @NotNull Query<? extends T> buildQuery(@NotNull LeafOccurrenceMapper<? extends T> mapper) {
    return () -> {
      List<T> result = new ArrayList<>();
      for (LeafOccurrence occurrence : occurrences()) result.addAll(mapper.mapOccurrence(occurrence));
      return result;
    };
  }

  private List<LeafOccurrence> occurrences() {
    List<LeafOccurrence> result = new ArrayList<>();
    // Any scope other than a LocalSearchScope finds nothing here, whereas the IDE's search also
    // covers global scopes through its word index.
    if (!(scope instanceof LocalSearchScope local)) return result;
    for (PsiElement element : local.getScope()) {
      PsiFile file = element.getContainingFile();
      if (file == null || language != null && !file.getLanguage().equals(language)) continue;
      collect(element, element.getNode(), element.getTextRange(), result);
    }
    return result;
  }

  private void collect(PsiElement scopeElement, ASTNode node, TextRange range, List<LeafOccurrence> result) {
    if (node.getFirstChildNode() != null) {
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (child.getTextRange().intersectsStrict(range)) collect(scopeElement, child, range, result);
      }
      return;
    }
    PsiElement leaf = node.getPsi();
    // Comments are the only context told apart here; the IDE also leaves out matches in code or in
    // string literals unless that context was asked for.
    if (leaf instanceof PsiComment && !contexts.contains(SearchContext.IN_COMMENTS)) return;
    String text = node.getText();
    for (int i = indexOf(text, 0); i >= 0; i = indexOf(text, i + 1)) {
      boolean startsWord = i == 0 || !Character.isJavaIdentifierPart(text.charAt(i - 1));
      int end = i + word.length();
      boolean endsWord = end == text.length() || !Character.isJavaIdentifierPart(text.charAt(end));
      if (startsWord && endsWord) result.add(new LeafOccurrence(scopeElement, leaf, i));
    }
  }

  private int indexOf(String text, int from) {
    if (word.isEmpty()) return -1;
    if (caseSensitive) return text.indexOf(word, from);
    return text.toLowerCase(Locale.ROOT).indexOf(word.toLowerCase(Locale.ROOT), from);
  }
}
