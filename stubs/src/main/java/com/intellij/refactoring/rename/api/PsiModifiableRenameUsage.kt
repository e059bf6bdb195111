// Stand-in for the IDE host's rename API: a rename usage whose range the rename replaces with the new name.
package com.intellij.refactoring.rename.api

import com.intellij.find.usages.api.PsiUsage
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

interface PsiModifiableRenameUsage : PsiRenameUsage {
  companion object {
    /** The usage as it is: its range gets the new name. */
    @JvmStatic
    fun defaultPsiModifiableRenameUsage(psiUsage: PsiUsage): PsiModifiableRenameUsage = Default(psiUsage)
  }

  private class Default(private val psiUsage: PsiUsage) : PsiModifiableRenameUsage {
    override val file: PsiFile get() = psiUsage.file
    override val range: TextRange get() = psiUsage.range
  }
}
