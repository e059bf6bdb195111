// Stand-in for the IDE host: the value of a live-template variable.
package com.intellij.codeInsight.template;

public abstract class Expression {
}
