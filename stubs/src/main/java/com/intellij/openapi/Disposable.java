// Stand-in for the IDE host: disposable objects.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
