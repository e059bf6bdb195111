// Stand-in for the IDE host: a control of an inspection's options pane.
package com.intellij.codeInspection.options;

public interface OptRegularComponent {
  /** The same control with its option id under "bindPrefix.id". */
  OptRegularComponent prefix(String bindPrefix);
}
