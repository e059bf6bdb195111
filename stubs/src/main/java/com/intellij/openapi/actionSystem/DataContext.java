// Stand-in for the IDE host: the data an action sees.
package com.intellij.openapi.actionSystem;

import java.util.Map;

public interface DataContext {
  DataContext EMPTY_CONTEXT = dataId -> null;

  Object getData(String dataId);

  default <T> T getData(DataKey<T> key) { return key.getData(this); }

  /** A context over a map of data ids to values. */
  static DataContext of(Map<String, Object> data) {
    return data::get;
  }
}
