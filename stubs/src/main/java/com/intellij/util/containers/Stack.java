// Stand-in for the IDE host: a stack over an ArrayList.
package com.intellij.util.containers;

import java.util.ArrayList;

public class Stack<T> extends ArrayList<T> {
  public void push(T t) {
    add(t);
  }

  public T pop() {
    if (isEmpty()) throw new java.util.EmptyStackException();
    return remove(size() - 1);
  }
}
