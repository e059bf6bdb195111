// Stand-in for the IDE host: general pattern factories.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public class StandardPatterns {
  @SafeVarargs
  public static <E> ElementPattern<E> or(ElementPattern<? extends E>... patterns) {
    return new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) { return accepts(o, new ProcessingContext()); }

      @Override
      public boolean accepts(Object o, ProcessingContext context) {
        for (ElementPattern<? extends E> pattern : patterns) if (pattern.accepts(o, context)) return true;
        return false;
      }
    };
  }
}
