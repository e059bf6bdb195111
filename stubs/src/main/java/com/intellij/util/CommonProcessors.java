// Stand-in for the IDE host: common processors (find the first accepted value).
package com.intellij.util;

public final class CommonProcessors {
  public abstract static class FindProcessor<T> implements Processor<T> {
    private T found;

    public boolean isFound() { return found != null; }

    protected abstract boolean accept(T t);

    @Override
    public boolean process(T t) {
      if (!accept(t)) return true;
      found = t;
      return false;
    }
  }

  public static class FindFirstProcessor<T> extends FindProcessor<T> {
    @Override
    protected boolean accept(T t) { return true; }
  }
}
