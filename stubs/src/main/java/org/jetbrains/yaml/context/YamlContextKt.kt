// Stand-in for the IDE host's YAML support: the dotted key path of an element.
package org.jetbrains.yaml.context

import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLKeyValue

/** The mapping keys from the root down to the element, joined with dots; sequences add nothing. */
fun fullYamlKey(element: PsiElement?): String {
  val keys = ArrayList<String>()
  var current = element
  while (current != null && current !is com.intellij.psi.PsiFile) {
    if (current is YAMLKeyValue) keys.add(current.keyText)
    current = current.parent
  }
  return keys.asReversed().joinToString(".")
}
