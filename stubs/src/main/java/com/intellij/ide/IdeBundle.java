// Stand-in for the IDE host: the host's own messages (messages/IdeBundle.properties of the stand-in).
package com.intellij.ide;

import com.intellij.DynamicBundle;

public final class IdeBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle("messages.IdeBundle");

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
