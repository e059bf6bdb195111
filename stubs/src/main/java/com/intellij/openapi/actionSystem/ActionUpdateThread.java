// Stand-in for the IDE host: where an action's update runs.
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread { BGT, EDT }
