// Stand-in for the IDE host: a component with state; the container calls noStateLoaded and initializeComponent.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);

  default void noStateLoaded() { }

  default void initializeComponent() { }
}
