// Stand-in for the IDE host: collection helpers.
package com.intellij.util.containers;

import java.util.Collections;
import java.util.List;

public final class ContainerUtil {
  public static <T> List<T> unmodifiableOrEmptyList(List<? extends T> list) {
    return list == null || list.isEmpty() ? List.of() : Collections.unmodifiableList(list);
  }
}
