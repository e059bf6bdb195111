// Stand-in for the IDE host: something to go to.
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);
}
