// Stand-in for the IDE host: a lazily run search; its results are computed on each request.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public interface Query<Result> extends Iterable<Result> {
  @NotNull Collection<Result> findAll();

  default <R> @NotNull Query<R> mapping(@NotNull Function<? super Result, ? extends R> mapper) {
    return () -> {
      List<R> result = new ArrayList<>();
      for (Result r : findAll()) result.add(mapper.apply(r));
      return result;
    };
  }

  @Override
  default @NotNull Iterator<Result> iterator() {
    return findAll().iterator();
  }
}
