// Stand-in for the IDE host: the application's messages (stubs' messages/ApplicationBundle.properties).
package com.intellij.openapi.application;

import com.intellij.DynamicBundle;

public final class ApplicationBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(ApplicationBundle.class, "messages.ApplicationBundle");

  private ApplicationBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
