// Stand-in for the IDE host: a panel showing a diff request.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;

public interface DiffRequestPanel {
  void setRequest(DiffRequest request);

  DiffRequest getRequest();

  JComponent getComponent();

  <T> void putContextHints(Key<T> key, T value);
}
