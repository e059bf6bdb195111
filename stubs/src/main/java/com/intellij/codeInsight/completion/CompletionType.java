// Stand-in for the IDE host: kinds of code completion.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  /**
   * Only BASIC here; the platform also has SMART.
   */
  BASIC
}
