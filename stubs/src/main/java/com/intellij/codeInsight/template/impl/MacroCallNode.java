// Stand-in for the IDE host: a variable value given by a macro call.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Macro;

public class MacroCallNode extends Expression {
  public MacroCallNode(Macro macro) {
  }
}
