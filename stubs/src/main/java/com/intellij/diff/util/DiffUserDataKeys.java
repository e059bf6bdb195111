// Stand-in for the IDE host: hints for diff views.
package com.intellij.diff.util;

import com.intellij.openapi.util.Key;

public interface DiffUserDataKeys {
  Key<Boolean> FORCE_READ_ONLY = Key.create("Diff.ForceReadOnly");
}
