// Stand-in for the IDE host: URL parsing (scheme://authority/path; other text gives null).
package com.intellij.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Urls {
  private static final Pattern URL = Pattern.compile("([a-zA-Z][a-zA-Z0-9+.-]*)://([^/?#]*)([^?#]*).*", Pattern.DOTALL);

  private record ParsedUrl(String getScheme, String getAuthority, String getPath) implements Url { }

  public static Url parseEncoded(String url) {
    Matcher matcher = URL.matcher(url);
    return matcher.matches() ? new ParsedUrl(matcher.group(1), matcher.group(2), matcher.group(3)) : null;
  }
}
