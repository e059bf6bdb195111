// Stand-in for the IDE host: marks an action shown low in the list.
package com.intellij.codeInsight.intention;

public interface LowPriorityAction {
}
