// Stand-in for the IDE host's file templates: a named template text with the extension of the files it makes.
package com.intellij.ide.fileTemplates;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTemplate {
  private final String name;
  private final String extension;
  private final String text;

  public FileTemplate(String name, String extension, String text) {
    this.name = name;
    this.extension = extension;
    this.text = text;
  }

  public String getExtension() { return extension; }

  public String getText() { return text; }

  /** The text with ${KEY} (and $KEY) placeholders filled from the properties; unknown ones stay as they are. */
  public String getText(Map<String, String> properties) {
    // Velocity directives such as #if stay as plain text here; the IDE evaluates them.
    Matcher matcher = Pattern.compile("\\$\\{?([A-Za-z_][A-Za-z0-9_]*)}?").matcher(text);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      String value = properties.get(matcher.group(1));
      matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
    }
    matcher.appendTail(result);
    return result.toString();
  }
}
