// Stand-in for the IDE host: completion items.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Set;

public abstract class LookupElement {
  public abstract String getLookupString();

  public Set<String> getAllLookupStrings() { return Set.of(getLookupString()); }

  public void handleInsert(InsertionContext context) { }

  public boolean isCaseSensitive() { return true; }

  @Override
  public String toString() { return getLookupString(); }
}
