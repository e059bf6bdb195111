// Stand-in for the IDE host: the data keys of language-aware views.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.IdeView;

public class LangDataKeys extends CommonDataKeys {
  public static final DataKey<IdeView> IDE_VIEW = DataKey.create("IDEView");
}
