// Stand-in for the IDE host's YAML support: indenting text.
package org.jetbrains.yaml;

public final class YAMLTextUtil {
  /** Every line of the text with the indent put before it. */
  public static String indentText(String text, int indent) {
    String spaces = " ".repeat(indent);
    return spaces + text.replace("\n", "\n" + spaces);
  }
}
