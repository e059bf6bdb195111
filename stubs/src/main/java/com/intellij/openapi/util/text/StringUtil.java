// Stand-in for the IDE host: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  /** The host stops a scan after the time limit; here the text is returned as is. */
  public static CharSequence newBombedCharSequence(CharSequence sequence, long delay) {
    return sequence;
  }
}
