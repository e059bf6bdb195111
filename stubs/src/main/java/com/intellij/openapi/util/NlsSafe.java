// Stand-in for the IDE host: marks a text that needs no translation.
package com.intellij.openapi.util;

public @interface NlsSafe {
}
