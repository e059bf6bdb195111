// Stand-in for the IDE host: a number field of an options pane, bound to an option id.
package com.intellij.codeInspection.options;

public record OptNumber(String bindId, String splitLabel, int minValue, int maxValue) implements OptRegularComponent {
  @Override
  public OptNumber prefix(String bindPrefix) {
    return new OptNumber(bindPrefix + "." + bindId, splitLabel, minValue, maxValue);
  }
}
