// Stand-in for the IDE host: how a problem is shown.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING, ERROR, WARNING, WEAK_WARNING
}
