// Stand-in for the IDE host's search API: one occurrence of a searched word in a leaf element.
package com.intellij.model.search

import com.intellij.psi.PsiElement

data class LeafOccurrence(val scope: PsiElement, val start: PsiElement, val offsetInStart: Int)
