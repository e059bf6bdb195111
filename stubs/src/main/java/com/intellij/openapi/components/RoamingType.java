// Stand-in for the IDE host: roaming kinds of stored state.
package com.intellij.openapi.components;

public enum RoamingType { DEFAULT }
