// Stand-in for the IDE host: takes the completion variants that start with the typed prefix.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.function.Consumer;

public class CompletionResultSet {
  private final String prefix;
  private final Consumer<? super LookupElement> consumer;
  private boolean stopped;

  public CompletionResultSet(String prefix, Consumer<? super LookupElement> consumer) {
    this.prefix = prefix;
    this.consumer = consumer;
  }

  public void addElement(LookupElement element) {
    for (String s : element.getAllLookupStrings()) {
      // Plain prefix test; the IDE's matcher also accepts camel-hump matches.
      if (element.isCaseSensitive() ? s.startsWith(prefix) : s.regionMatches(true, 0, prefix, 0, prefix.length())) {
        consumer.accept(element);
        return;
      }
    }
  }

  /** The same result with another prefix (the typed part the variants must start with). */
  public CompletionResultSet withPrefixMatcher(String prefix) { return new CompletionResultSet(prefix, consumer); }

  public void stopHere() { stopped = true; }

  public boolean isStopped() { return stopped; }
}
