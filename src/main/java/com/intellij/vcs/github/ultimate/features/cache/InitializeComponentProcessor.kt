/*
 * Accepts the first directory offered, so the search stops there; null and plain files are passed
 * over.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.CommonProcessors

class InitializeComponentProcessor : CommonProcessors.FindFirstProcessor<VirtualFile>() {
  override fun accept(file: VirtualFile?) = file?.isDirectory == true
}
