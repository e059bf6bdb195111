// Stand-in for the IDE host: an inspection's options pane (a description of its controls).
package com.intellij.codeInspection.options;

import java.util.List;

public record OptPane(List<OptRegularComponent> components) {
  public static OptPane pane(OptRegularComponent... components) {
    return new OptPane(List.of(components));
  }

  public static OptNumber number(String bindId, String splitLabel, int minValue, int maxValue) {
    return new OptNumber(bindId, splitLabel, minValue, maxValue);
  }
}
