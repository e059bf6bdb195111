// Stand-in for the IDE host: a list of check boxes, each for an item; setItemSelected does not tell the listener.
package com.intellij.ui;

import com.intellij.ui.components.JBList;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxList<T> extends JBList<JCheckBox> {
  private final List<T> items = new ArrayList<>();
  /**
   * This listener is never called. The platform list toggles a box on a click or the space key and
   * tells its listener.
   */
  private CheckBoxListListener listener;

  public void addItem(T item, String text, boolean selected) {
    JCheckBox box = new JCheckBox(text, selected);
    items.add(item);
    ((DefaultListModel<JCheckBox>)getModel()).addElement(box);
  }

  public T getItemAt(int index) {
    return index >= 0 && index < items.size() ? items.get(index) : null;
  }

  public boolean isItemSelected(T item) {
    int index = items.indexOf(item);
    return index >= 0 && getModel().getElementAt(index).isSelected();
  }

  public void setItemSelected(T item, boolean selected) {
    int index = items.indexOf(item);
    if (index >= 0) getModel().getElementAt(index).setSelected(selected);
  }

  public void setCheckBoxListListener(CheckBoxListListener listener) {
    this.listener = listener;
  }
}
