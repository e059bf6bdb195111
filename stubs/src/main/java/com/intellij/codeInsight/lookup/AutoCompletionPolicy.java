// Stand-in for the IDE host: whether a single item is inserted at once.
package com.intellij.codeInsight.lookup;

/**
 * Two values only; the platform also has NEVER_AUTOCOMPLETE and ALWAYS_AUTOCOMPLETE.
 */
public enum AutoCompletionPolicy { SETTINGS_DEPENDENT, GIVE_CHANCE_TO_OVERWRITE }
