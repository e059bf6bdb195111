// Stand-in for the IDE host: the range of the first occurrence of a substring.
package com.intellij.util.text

import com.intellij.openapi.util.TextRange

fun CharSequence.findTextRange(substring: String): TextRange? {
  val index = indexOf(substring)
  return if (index < 0) null else TextRange(index, index + substring.length)
}
