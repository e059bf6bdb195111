package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.lang.ASTNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiWhiteSpace
import java.nio.file.Files

/** One project for the tests of the expression language; files are made from text, as the host makes them. */
internal object ExpressionFixture {
  /**
   * Opened on first use and shared by every test in the run.
   */
  val project: Project by lazy { ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("gitlab-expr")) }

  /**
   * The default name's extension selects the file type; the parser test checks that it is the
   * expression type.
   */
  fun file(text: String, name: String = "rules.gitlabciexpression"): PsiFile =
    PsiFileFactory.getInstance(project).createFileFromText(name, text)
}

/** The tree as indented lines: composite nodes with their PSI, leaves with their text; blanks left out. */
internal fun dump(file: PsiFile): String = buildString { dump(file.node, 0) }

private fun StringBuilder.dump(node: ASTNode, indent: Int) {
  val psi = node.psi
  // Whitespace nodes are dropped along with anything under them.
  if (psi is PsiWhiteSpace) return
  append("  ".repeat(indent))
  when {
    psi is PsiErrorElement -> append("PsiErrorElement:").append(psi.errorDescription)
    // The file is excluded so an empty file prints its PSI rather than an empty leaf.
    node.firstChildNode == null && psi !is PsiFile -> append(node.elementType).append("('").append(node.text).append("')")
    else -> append(psi.toString())
  }
  append('\n')
  var child = node.firstChildNode
  while (child != null) {
    dump(child, indent + 1)
    child = child.treeNext
  }
}
