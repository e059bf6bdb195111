// Stand-in for the IDE host: hears a check box of a CheckBoxList being toggled.
package com.intellij.ui;

public interface CheckBoxListListener {
  void checkBoxSelectionChanged(int index, boolean value);
}
