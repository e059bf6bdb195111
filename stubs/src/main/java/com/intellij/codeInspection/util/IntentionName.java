// Stand-in for the IDE host: marks the text of an intention name.
package com.intellij.codeInspection.util;

public @interface IntentionName {
}
