// Stand-in for the IDE host: the actions registered in the descriptors, by id.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginDescriptors;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> actions = new HashMap<>();

  public static ActionManager getInstance() {
    return INSTANCE;
  }

  public synchronized AnAction getAction(String id) {
    String className = PluginDescriptors.actions().get(id);
    if (className == null) return null;
    return actions.computeIfAbsent(id, k -> {
      try {
        return (AnAction)PluginDescriptors.instantiate(Class.forName(className));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    });
  }
}
