// Stand-in for the IDE host: converts a persisted value to and from its string form.
package com.intellij.util.xmlb;

public abstract class Converter<T> {
  public abstract T fromString(String value);

  public abstract String toString(T value);
}
