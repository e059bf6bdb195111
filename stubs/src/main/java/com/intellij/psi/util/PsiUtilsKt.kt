// Stand-in for the IDE host: Kotlin PSI helpers.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

inline fun <reified T : PsiElement> PsiElement.parentOfType(withSelf: Boolean = false): T? =
  PsiTreeUtil.getParentOfType(this, T::class.java, !withSelf)

fun PsiElement.parents(withSelf: Boolean): Sequence<PsiElement> =
  generateSequence(if (withSelf) this else parent) { if (it is PsiFile) null else it.parent }

inline fun <reified T : PsiElement> PsiElement.parentsOfType(withSelf: Boolean = true): Sequence<T> =
  parents(withSelf).filterIsInstance<T>()

inline fun <reified T : PsiElement> PsiElement.childrenOfType(): List<T> =
  PsiTreeUtil.getChildrenOfTypeAsList(this, T::class.java)

val PsiElement.startOffset: Int get() = textRange.startOffset

val PsiElement.endOffset: Int get() = textRange.endOffset
