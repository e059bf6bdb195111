/*
 * Turns a YAML value into file references, so its unquoted text resolves as a path one segment at
 * a time.
 */
package com.intellij.vcs.github.ultimate.features.action.runs.node

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLValue

class MainScriptPsiReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<FileReference> {
    return if (element is YAMLValue) {
      val text = StringUtil.unquoteString(element.text)
      // The start offset is where the unquoted text sits inside the raw text, which keeps
      // references inside the quotes. For "a/b.js" written with its quotes, the offset is 1.
      FileReferenceSet(text, element, element.text.indexOf(text), this, true).allReferences
    }
    else arrayOf()
  }
}
