// Stand-in for the IDE host: a diff panel (a plain, empty panel that keeps the request and hints it was given).
package com.intellij.diff.impl;

import com.intellij.diff.DiffRequestPanel;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.HashMap;
import java.util.Map;

public class DiffRequestPanelImpl extends JPanel implements DiffRequestPanel {
  private final Map<Key<?>, Object> hints = new HashMap<>();
  private DiffRequest request;

  @Override
  public void setRequest(DiffRequest request) { this.request = request; }

  @Override
  public DiffRequest getRequest() { return request; }

  @Override
  public JComponent getComponent() { return this; }

  @Override
  public <T> void putContextHints(Key<T> key, T value) { hints.put(key, value); }
}
