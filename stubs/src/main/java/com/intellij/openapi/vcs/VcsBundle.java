// Stand-in for the IDE host: messages of the VCS support.
package com.intellij.openapi.vcs;

import com.intellij.DynamicBundle;

public final class VcsBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(VcsBundle.class, "messages.VcsBundle");

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
