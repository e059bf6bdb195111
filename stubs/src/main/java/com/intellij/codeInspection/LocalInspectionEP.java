// Stand-in for the IDE host: the registration of a local inspection (localInspection).
package com.intellij.codeInspection;

import com.intellij.ide.plugins.PluginDescriptors;

public class LocalInspectionEP {
  public String language;
  public String shortName;
  public String implementationClass;
  public String key;
  public String bundle;
  public String groupName;
  public String groupKey;
  public String level;
  public boolean enabledByDefault;
  private LocalInspectionTool instance;

  /**
   * One cached instance is shared here; the platform creates a new tool on each call.
   */
  public synchronized LocalInspectionTool instantiateTool() {
    if (instance == null) {
      try {
        instance = (LocalInspectionTool)PluginDescriptors.instantiate(Class.forName(implementationClass));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    return instance;
  }
}
