// Stand-in for the IDE host: yes, no or unsure.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE
}
