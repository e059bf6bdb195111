// Stand-in for the IDE host: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  /** The host stops a scan after the time limit; here the text is returned as is. */
  public static CharSequence newBombedCharSequence(CharSequence sequence, long delay) {
    return sequence;
  }

  /** Drops one pair of matching surrounding quotes (" or '). */
  public static String unquoteString(String s) {
    return s.startsWith("\"") || s.startsWith("'") ? unquoteString(s, s.charAt(0)) : s;
  }

  /** The text without one pair of the given quote character around it, if it has one. */
  public static String unquoteString(String s, char quotationChar) {
    if (s.length() >= 2 && s.charAt(0) == quotationChar && s.charAt(s.length() - 1) == quotationChar) {
      return s.substring(1, s.length() - 1);
    }
    return s;
  }
}
