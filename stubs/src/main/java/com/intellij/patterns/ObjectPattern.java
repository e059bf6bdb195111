// Stand-in for the IDE host: a pattern of a class with conditions.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements ElementPattern<T> {
  private final Class<T> acceptedClass;
  private final List<PatternCondition<? super T>> conditions = new ArrayList<>();

  protected ObjectPattern(Class<T> acceptedClass) {
    this.acceptedClass = acceptedClass;
  }

  @Override
  public boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    if (!acceptedClass.isInstance(o)) return false;
    for (PatternCondition<? super T> condition : conditions) {
      if (!((PatternCondition<Object>)condition).accepts(o, context)) return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  public Self with(PatternCondition<? super T> condition) {
    // Adds the condition to this pattern itself, unlike the IDE, whose with returns a new pattern
    // and leaves this one unchanged.
    conditions.add(condition);
    return (Self)this;
  }

  public Self and(ElementPattern<?> pattern) {
    return with(new PatternCondition<T>("and") {
      @Override
      public boolean accepts(T t, ProcessingContext context) { return pattern.accepts(t, context); }
    });
  }
}
