/*
 * Resolves the node runner's main script path written in a YAML value into file references, one
 * per path segment, so each part can be navigated and checked.
 */
package com.intellij.vcs.github.ultimate.action.runs.node

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLValue

/**
 * References to the main script of the node runner
 */
internal class MainScriptPsiReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<FileReference> {
    return if (element is YAMLValue) {
      val scriptPath = StringUtil.unquoteString(element.text)
      // The start offset skips the opening quote: for "dist/index.js" the unquoted path is found
      // at index 1 of the raw text. The last argument makes matching case sensitive.
      return FileReferenceSet(scriptPath, element, element.text.indexOf(scriptPath), this, true).allReferences
    }
    else arrayOf()
  }
}
