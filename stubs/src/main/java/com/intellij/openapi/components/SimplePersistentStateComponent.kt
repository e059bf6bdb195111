// Stand-in for the IDE host: a state component over a BaseState.
package com.intellij.openapi.components

abstract class SimplePersistentStateComponent<T : BaseState>(initialState: T) : PersistentStateComponent<T> {
  @Volatile
  private var myState: T = initialState

  override fun getState(): T = myState

  override fun loadState(state: T) {
    myState = state
  }
}
