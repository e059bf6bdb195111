// Stand-in for the IDE host: computes a cached value with its dependencies.
package com.intellij.psi.util;

public interface CachedValueProvider<T> {
  Result<T> compute();

  final class Result<T> {
    private final T value;

    /**
     * The dependencies are dropped in this stub.
     */
    public Result(T value, Object... dependencies) {
      this.value = value;
    }

    public static <T> Result<T> create(T value, Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public T getValue() { return value; }
  }
}
