/*
 * Checks the two quick fixes attached to a duplicated-code problem. Each test runs
 * DuplicatesFixture on a JUnit temporary folder, writes two Kotlin files sharing a function body
 * and takes the single problem reported in A.kt. The show fix is checked through the Duplicates
 * tool window it fills: the tabs, the rows, the diff and the editor it opens. The hide fix is
 * checked through the configuration's minimum size and the undo stack.
 */
package com.jetbrains.clones

import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.diff.contents.DocumentContent
import com.intellij.diff.impl.DiffRequestPanelImpl
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.jetbrains.clones.Kt.call
import com.jetbrains.clones.Kt.file
import com.jetbrains.clones.Kt.fn
import com.jetbrains.clones.languagescope.common.HideDuplicatesFix
import com.jetbrains.clones.languagescope.common.ShowDuplicatesLikeThisFix
import com.jetbrains.clones.toolwindow.DuplicateInfo
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JList

class DuplicateFixesTest {
  @TempDir
  lateinit var dir: Path

  /**
   * B.kt puts another function before the shared one, so the fragment sits on different lines in
   * the two files.
   */
  private fun DuplicatesFixture.twoFiles(): ProblemDescriptor {
    write("src/A.kt", file(fn("a", *Kt.body)))
    write("src/B.kt", file(fn("other", call("x")), fn("b", *Kt.body)))
    return problems("src/A.kt").single()
  }

  /**
   * Empty when the tool window is not registered, so a check for zero tabs also works before any
   * fix has run.
   */
  private fun DuplicatesFixture.tabs() =
    ToolWindowManager.getInstance(project).getToolWindow("Duplicates")?.contentManager?.contents?.toList() ?: emptyList()

  /**
   * Reads the tab's list model directly; each element is a DuplicateInfo, and its description is
   * the row text.
   */
  private fun Content.rows() = (preferredFocusableComponent as JList<*>).model.let { model ->
    (0 until model.size).map { (model.getElementAt(it) as DuplicateInfo).description }
  }

  /**
   * Searches the Swing component tree depth first and returns the SimpleDiffRequest of the first
   * diff panel found, or null when there is none.
   */
  private fun Component.diff(): SimpleDiffRequest? =
    (this as? DiffRequestPanelImpl)?.request as? SimpleDiffRequest ?: (this as? Container)?.components?.firstNotNullOfOrNull { it.diff() }

  /**
   * The file name and caret offset of the selected editor, used to check where the fix navigates.
   */
  private fun DuplicatesFixture.openedFile() = FileEditorManager.getInstance(project).selectedTextEditor!!.let {
    FileDocumentManager.getInstance().getFile(it.document)!!.name to it.caretModel.offset
  }

  @Test
  fun `show duplicates opens a tab listing the fragments, with a diff of the first two`() = DuplicatesFixture(dir).use { f ->
    val problem = f.twoFiles()
    val fix = problem.fixes.filterIsInstance<ShowDuplicatesLikeThisFix>().single()
    // The fix name carries the fragment's line range in A.kt.
    assertEquals("Show all duplicates like this (lines 2-5)", fix.name)
    fix.applyFix(f.project, problem)

    val tab = f.tabs().single()
    assertEquals("A.kt, lines 2-5", tab.displayName)
    // One row per fragment, with the reported file first.
    assertEquals(listOf("lines 2-5, A.kt", "lines 6-9, B.kt"), tab.rows())
    // The fix also opens A.kt with the caret placed at the fragment.
    assertEquals("A.kt" to 12, f.openedFile())
    val diff = tab.component.diff()!!
    assertEquals(listOf("lines 2-5, A.kt", "lines 6-9, B.kt"), diff.contentTitles)
    // Each side of the diff holds only the fragment text.
    assertEquals(List(2) { "foo(1)\n  bar(1)\n  baz(1)\n  qux(1)" }, diff.contents.map { (it as DocumentContent).text })

    // a second report gets a second tab; closing the tabs makes the window unavailable
    fix.applyFix(f.project, problem)
    assertEquals(2, f.tabs().size)
    val window = ToolWindowManager.getInstance(f.project).getToolWindow("Duplicates")!!
    f.tabs().forEach { window.contentManager.removeContent(it, true) }
    // Removing the last tab makes the window unavailable.
    assertFalse(window.isAvailable)

    // a report made stale by an edit opens nothing
    FileDocumentManager.getInstance().getDocument(f.psi("src/A.kt").virtualFile)!!.insertString(0, " ")
    // The edit shifts A.kt so the problem no longer matches the file, and the fix opens no tab.
    fix.applyFix(f.project, problem)
    assertEquals(0, f.tabs().size)
  }

  @Test
  fun `hide duplicates of this size raises the minimum size, undoably`() = DuplicatesFixture(dir).use { f ->
    val problem = f.twoFiles()
    problem.fixes.filterIsInstance<HideDuplicatesFix>().single().applyFix(f.project, problem)
    // The minimum size goes from 20 to 21, past this fragment's size, so the same body in B.kt is
    // no longer reported.
    assertEquals(21, f.configuration.minSize)
    assertEquals(emptyList<String>(), f.reported("src/B.kt"))
    UndoManager.getInstance(f.project).undo(null)
    // Undo restores 20, and B.kt reports its fragment again; redo then reapplies 21.
    assertEquals(20, f.configuration.minSize)
    assertEquals(1, f.reported("src/B.kt").size)
    UndoManager.getInstance(f.project).redo(null)
    assertEquals(21, f.configuration.minSize)
  }
}
