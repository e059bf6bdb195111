// Stand-in for the IDE host: an immutable completion item (its lookup strings, type text, boldness, insert handler; the rest of its presentation is not kept).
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
  private String typeText;
  private boolean bold;
  private boolean caseSensitive = true;
  private InsertHandler<LookupElement> insertHandler;

  private LookupElementBuilder(Object object, String lookupString) {
    this.object = object;
    this.lookupString = lookupString;
    allLookupStrings.add(lookupString);
  }

  private LookupElementBuilder copy() {
    LookupElementBuilder copy = new LookupElementBuilder(object, lookupString);
    copy.allLookupStrings.addAll(allLookupStrings);
    copy.typeText = typeText;
    copy.bold = bold;
    copy.caseSensitive = caseSensitive;
    copy.insertHandler = insertHandler;
    return copy;
  }

  public static LookupElementBuilder create(String lookupString) { return new LookupElementBuilder(lookupString, lookupString); }

  public static LookupElementBuilder create(Object object, String lookupString) { return new LookupElementBuilder(object, lookupString); }

  /**
   * Ignores the icon and returns this builder, while the platform returns a copy that shows it.
   */
  public LookupElementBuilder withIcon(Icon icon) { return this; }

  public LookupElementBuilder withTypeText(String typeText) { LookupElementBuilder c = copy(); c.typeText = typeText; return c; }

  /**
   * Like the presentable-text and strikeout calls, this drops its argument; the platform keeps it
   * in the item's presentation.
   */
  public LookupElementBuilder withTailText(String tailText) { return this; }

  public LookupElementBuilder appendTailText(String tailText, boolean grayed) { return this; }

  public LookupElementBuilder withPresentableText(String text) { return this; }

  public LookupElementBuilder withBoldness(boolean bold) { LookupElementBuilder c = copy(); c.bold = bold; return c; }

  public LookupElementBuilder withStrikeoutness(boolean strikeout) { return this; }

  @SuppressWarnings("unchecked")
  public LookupElementBuilder withInsertHandler(InsertHandler<? super LookupElement> handler) {
    LookupElementBuilder c = copy();
    c.insertHandler = (InsertHandler<LookupElement>)handler;
    return c;
  }

  /**
   * Ignored here; the platform applies the policy to the item.
   */
  public LookupElementBuilder withAutoCompletionPolicy(AutoCompletionPolicy policy) { return this; }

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
