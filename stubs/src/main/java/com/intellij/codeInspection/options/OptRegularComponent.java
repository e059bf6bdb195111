// Stand-in for the IDE host: a control of an inspection's options pane.
package com.intellij.codeInspection.options;

public interface OptRegularComponent {
}
