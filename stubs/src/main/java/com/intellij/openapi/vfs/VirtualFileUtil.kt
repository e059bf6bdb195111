// Stand-in for the IDE host: Kotlin helpers on virtual files.
@file:JvmName("VirtualFileUtil")

package com.intellij.openapi.vfs

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager

fun VirtualFile.findPsiFile(project: Project): PsiFile? = PsiManager.getInstance(project).findFile(this)

val VirtualFile.isFile: Boolean
  get() = isValid && !isDirectory
