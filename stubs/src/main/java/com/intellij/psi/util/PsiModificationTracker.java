// Stand-in for the IDE host: modification counters of the PSI, per language.
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.openapi.util.ModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  /**
   * One counter for every language here.
   */
  default ModificationTracker forLanguage(Language language) { return this; }
}
