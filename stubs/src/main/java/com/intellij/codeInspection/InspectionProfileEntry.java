// Stand-in for the IDE host: the base of inspections.
package com.intellij.codeInspection;

import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptionController;

public abstract class InspectionProfileEntry {
  public String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  /**
   * No-op; the platform restores public fields.
   */
  public void readSettings(org.jdom.Element node) { }

  public void writeSettings(org.jdom.Element node) { }

  /** The controls the host shows for the inspection's options; none by default. */
  public OptPane getOptionsPane() { return OptPane.pane(); }

  /** Reads and writes the options that the pane's controls name. */
  public OptionController getOptionController() { return OptionController.empty(); }
}
