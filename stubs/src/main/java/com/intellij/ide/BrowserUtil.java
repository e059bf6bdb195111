// Stand-in for the IDE host: opening a URL in a browser; nothing is opened, the URLs are recorded (getBrowsedUrls).
package com.intellij.ide;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BrowserUtil {
  private static final List<String> BROWSED = new CopyOnWriteArrayList<>();

  private BrowserUtil() { }

  public static void browse(String url) { BROWSED.add(url); }

  public static List<String> getBrowsedUrls() { return List.copyOf(BROWSED); }
}
