// Stand-in for the IDE host: the macro that starts completion at a variable.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Macro;

public class CompleteMacro extends Macro {
}
