// Stand-in for the IDE host's shell support: the shell language (no parser: injected shell text stays plain).
package com.intellij.sh;

import com.intellij.lang.Language;

public final class ShLanguage extends Language {
  public static final ShLanguage INSTANCE = new ShLanguage();

  private ShLanguage() {
    super("Shell Script");
  }
}
