// Stand-in for the IDE host: the code insight messages (messages/CodeInsightBundle.properties of the stand-in).
package com.intellij.codeInsight;

import com.intellij.DynamicBundle;

public final class CodeInsightBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(CodeInsightBundle.class, "messages.CodeInsightBundle");

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
