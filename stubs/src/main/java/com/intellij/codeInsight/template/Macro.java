// Stand-in for the IDE host: a live-template macro.
package com.intellij.codeInsight.template;

public abstract class Macro {
}
