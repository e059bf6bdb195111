// Stand-in for the IDE host: the registration of an intention (intentionAction, with className).
package com.intellij.codeInsight.intention;

import com.intellij.ide.plugins.PluginDescriptors;

public class IntentionActionBean {
  public String className;
  public String language;
  private IntentionAction instance;

  public synchronized IntentionAction getInstance() {
    if (instance == null) {
      try {
        instance = (IntentionAction)PluginDescriptors.instantiate(Class.forName(className));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    return instance;
  }
}
