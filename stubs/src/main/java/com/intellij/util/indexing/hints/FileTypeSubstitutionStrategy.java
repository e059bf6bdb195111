// Stand-in for the IDE host: when a file type hint is taken.
package com.intellij.util.indexing.hints;

public enum FileTypeSubstitutionStrategy {
  BEFORE_SUBSTITUTION
}
