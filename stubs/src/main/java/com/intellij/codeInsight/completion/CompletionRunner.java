// Stand-in for the IDE host: basic completion: the variants offered at an offset of a file (an editor with the caret there).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.model.psi.PsiCompletableReference;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.ArrayList;
import java.util.List;

public final class CompletionRunner {
  /** Inserted at the caret in a copy of the file, so that the caret stands in a token. */
  public static final String DUMMY_IDENTIFIER = "completionDummyIdentifier";

  /**
   * Variants of the registered contributors of the caret's language (inside an injected fragment: its language) and of the
   * completable symbol references at the caret.
   */
  public static List<LookupElement> collectVariants(PsiFile file, int offset) {
    return collectVariants(file, offset, null);
  }

  /** As above, with the given contributors only, instead of the registered ones and the references (null: those). */
  public static List<LookupElement> collectVariants(PsiFile file, int offset, List<? extends CompletionContributor> contributors) {
    String text = file.getText();
    PsiFile copy = PsiFileFactory.getInstance(file.getProject())
      .createFileFromText(file.getName(), file.getLanguage(), text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset));
    if (copy instanceof PsiFileImpl impl) impl.setOriginalFile(file);
    PsiFile positionFile = copy;
    int positionOffset = offset;
    for (InjectedLanguageManager.Fragment fragment : InjectedLanguageManager.getInstance(file.getProject()).getInjectedFragments(copy)) {
      int start = fragment.host().getTextRange().getStartOffset() + fragment.rangeInHost().getStartOffset();
      if (fragment.file() == null || offset < start || offset > start + fragment.rangeInHost().getLength()) continue;
      int prefixLength = Math.max(0, fragment.text().indexOf(fragment.rangeInHost().substring(fragment.host().getText())));
      positionFile = fragment.file();
      positionOffset = offset - start + prefixLength;
      break;
    }
    List<LookupElement> variants = new ArrayList<>();
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    Editor editor = document == null ? null : new EditorImpl(document, file.getProject());
    if (editor != null) editor.getCaretModel().moveToOffset(offset);
    boolean stopped = fill(positionFile, positionOffset, file, editor, contributors, variants);
    // Inside an injected fragment the host language's contributors get the position in the host file too.
    if (!stopped && positionFile != copy) fill(copy, offset, file, editor, contributors, variants);
    return variants;
  }

  /** Inserts the chosen variant at the offset in the file's document (over the typed part of it) and runs its insert handler. */
  public static void insert(PsiFile file, int offset, LookupElement item) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    String lookup = item.getLookupString();
    String before = document.getText().substring(0, offset);
    int typed = lookup.length();
    while (typed > 0 && !before.endsWith(lookup.substring(0, typed))) typed--;
    int start = offset - typed;
    document.replaceString(start, offset, lookup);
    PsiFile current = file.getVirtualFile() == null ? file : PsiManager.getInstance(file.getProject()).findFile(file.getVirtualFile());
    Editor editor = new EditorImpl(document, file.getProject());
    editor.getCaretModel().moveToOffset(start + lookup.length());
    item.handleInsert(new InsertionContext(current, editor, start, start + lookup.length()));
  }

  private static boolean fill(PsiFile positionFile, int positionOffset, PsiFile file, Editor editor,
                              List<? extends CompletionContributor> contributors, List<LookupElement> variants) {
    PsiElement position = positionFile.findElementAt(positionOffset);
    if (position == null) return false;
    String prefix = position.getText().substring(0, positionOffset - position.getTextRange().getStartOffset());
    CompletionParameters parameters = new CompletionParameters(position, file, editor, CompletionType.BASIC);
    CompletionResultSet result = new CompletionResultSet(prefix, variants::add);
    for (CompletionContributor contributor : contributors != null ? contributors : CompletionContributor.EP.allForLanguageOrAny(positionFile.getLanguage())) {
      contributor.fillCompletionVariants(parameters, result);
      if (result.isStopped()) return true;
    }
    if (contributors == null) addReferenceVariants(position, positionOffset, variants);
    return false;
  }

  /** The variants of the completable symbol references that cover the caret, on the position and its parents. */
  private static void addReferenceVariants(PsiElement position, int offset, List<LookupElement> variants) {
    for (PsiElement element = position; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      for (PsiSymbolReference reference : PsiSymbolReferenceService.getService().getReferences(element)) {
        TextRange range = reference.getRangeInElement().shiftRight(element.getTextRange().getStartOffset());
        if (!(reference instanceof PsiCompletableReference completable) || !range.containsOffset(offset)) continue;
        String prefix = element.getContainingFile().getText().substring(range.getStartOffset(), offset);
        CompletionResultSet result = new CompletionResultSet(prefix, variants::add);
        completable.getCompletionVariants().forEach(result::addElement);
      }
    }
  }
}
