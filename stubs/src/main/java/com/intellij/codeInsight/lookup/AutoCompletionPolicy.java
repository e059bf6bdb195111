// Stand-in for the IDE host: whether a single item is inserted at once.
package com.intellij.codeInsight.lookup;

public enum AutoCompletionPolicy { SETTINGS_DEPENDENT, NEVER_AUTOCOMPLETE, ALWAYS_AUTOCOMPLETE, GIVE_CHANCE_TO_OVERWRITE }
