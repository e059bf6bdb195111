// Stand-in for the IDE host: an immutable completion item with its presentation.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import javax.swing.Icon;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LookupElementBuilder extends LookupElement {
  private final String lookupString;
  private final Object object;
  private final Set<String> allLookupStrings = new LinkedHashSet<>();
  private String presentableText;
  private String typeText;
  private String tailText = "";
  private Icon icon;
  private boolean bold;
  private boolean strikeout;
  private boolean caseSensitive = true;
  private InsertHandler<LookupElement> insertHandler;
  private AutoCompletionPolicy autoCompletionPolicy = AutoCompletionPolicy.SETTINGS_DEPENDENT;

  private LookupElementBuilder(Object object, String lookupString) {
    this.object = object;
    this.lookupString = lookupString;
    this.presentableText = lookupString;
    allLookupStrings.add(lookupString);
  }

  private LookupElementBuilder copy() {
    LookupElementBuilder copy = new LookupElementBuilder(object, lookupString);
    copy.allLookupStrings.addAll(allLookupStrings);
    copy.presentableText = presentableText;
    copy.typeText = typeText;
    copy.tailText = tailText;
    copy.icon = icon;
    copy.bold = bold;
    copy.strikeout = strikeout;
    copy.caseSensitive = caseSensitive;
    copy.insertHandler = insertHandler;
    copy.autoCompletionPolicy = autoCompletionPolicy;
    return copy;
  }

  public static LookupElementBuilder create(String lookupString) { return new LookupElementBuilder(lookupString, lookupString); }

  public static LookupElementBuilder create(Object object, String lookupString) { return new LookupElementBuilder(object, lookupString); }

  public LookupElementBuilder withIcon(Icon icon) { LookupElementBuilder c = copy(); c.icon = icon; return c; }

  public LookupElementBuilder withTypeText(String typeText) { LookupElementBuilder c = copy(); c.typeText = typeText; return c; }

  public LookupElementBuilder withTailText(String tailText) { LookupElementBuilder c = copy(); c.tailText = tailText == null ? "" : tailText; return c; }

  public LookupElementBuilder appendTailText(String tailText, boolean grayed) { return withTailText(this.tailText + tailText); }

  public LookupElementBuilder withPresentableText(String text) { LookupElementBuilder c = copy(); c.presentableText = text; return c; }

  public LookupElementBuilder withBoldness(boolean bold) { LookupElementBuilder c = copy(); c.bold = bold; return c; }

  public LookupElementBuilder withStrikeoutness(boolean strikeout) { LookupElementBuilder c = copy(); c.strikeout = strikeout; return c; }

  @SuppressWarnings("unchecked")
  public LookupElementBuilder withInsertHandler(InsertHandler<? super LookupElement> handler) {
    LookupElementBuilder c = copy();
    c.insertHandler = (InsertHandler<LookupElement>)handler;
    return c;
  }

  public LookupElementBuilder withAutoCompletionPolicy(AutoCompletionPolicy policy) { LookupElementBuilder c = copy(); c.autoCompletionPolicy = policy; return c; }

  @Override
  public String getLookupString() { return lookupString; }

  @Override
  public Set<String> getAllLookupStrings() { return allLookupStrings; }

  @Override
  public boolean isCaseSensitive() { return caseSensitive; }

  public String getTypeText() { return typeText; }

  public boolean isBold() { return bold; }

  @Override
  public void handleInsert(InsertionContext context) {
    if (insertHandler != null) insertHandler.handleInsert(context, this);
  }
}
