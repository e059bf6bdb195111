// Stand-in for the IDE host's collaboration support: where a popup opens relative to its point.
package com.intellij.collaboration.ui.codereview.list.search;

public enum ShowDirection { ABOVE }
