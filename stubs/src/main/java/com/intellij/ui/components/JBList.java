// Stand-in for the IDE host: a Swing list.
package com.intellij.ui.components;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import java.util.List;

public class JBList<E> extends JList<E> {
  public JBList() {
    super(new DefaultListModel<>());
  }

  public static <T> DefaultListModel<T> createDefaultListModel(List<? extends T> items) {
    DefaultListModel<T> model = new DefaultListModel<>();
    model.addAll(items);
    return model;
  }

  public boolean isEmpty() {
    return getModel().getSize() == 0;
  }
}
