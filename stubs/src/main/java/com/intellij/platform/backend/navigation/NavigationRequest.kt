// Stand-in for the IDE host's navigation API: where to go (a file and an offset).
package com.intellij.platform.backend.navigation

import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

interface NavigationRequest {
  companion object {
    @JvmStatic
    fun sourceNavigationRequest(file: PsiFile, textRange: TextRange): NavigationRequest? =
      file.virtualFile?.let { SourceNavigationRequest(it, textRange.startOffset) }
  }
}

data class SourceNavigationRequest(val file: VirtualFile, val offset: Int) : NavigationRequest
