/*
 * Shows duplicate text fragments as list rows, each with a label and two buttons that send the
 * fragment to the left or right side of a diff controller. Construction turns fragments into
 * range-marker entries owned by the list. Mouse movement records the hovered row and its local
 * point so the renderer can light the button under the cursor. Clicks on a button's bounds update
 * the diff, while a double click or Enter navigates through a separate highlighter. Disposing the
 * list releases both highlighters.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.ui.components.JBList
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextFragment
import java.awt.Point
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import java.io.File
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel

internal class DuplicatesList(duplicates: List<TextFragment>, private val diffController: DiffController) : JBList<DuplicateInfo>(), Disposable {
    /**
     * One panel is reused as the component for every row, so its button bounds from the latest
     * layout also serve for hit testing clicks.
     */
    private val rowPanel = RowPanel()
    /**
     * Both hover fields are null while the pointer is outside the list.
     */
    private var mouseRow: Int? = null
    private var mouseRowPosition: Point? = null
    /**
     * Two navigators keep the main fragment's highlight apart from the one used for double click
     * and Enter navigation.
     */
    private val mainFragmentHighlighter = DuplicateNavigator(diffController.project)
    private val navigatedFragmentHighlighter = DuplicateNavigator(diffController.project)

    init {
        val uniqueFiles = duplicates.distinctBy { it.file.path }.size
        val uniqueNames = duplicates.distinctBy { it.file.presentableName }.size
        // For example, a/Foo.kt and b/Foo.kt give two paths but one name, so full paths are needed
        // to tell the rows apart.
        val showFullPath = uniqueFiles != uniqueNames

        // Fragments whose document cannot be loaded are dropped, so row indices may not match
        // indices in the input list.
        model = JBList.createDefaultListModel(duplicates.mapNotNull { createDuplicateInfo(it, showFullPath) })
        addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) {
                val row = locationToIndex(e.point)
                if (e.clickCount == 2) {
                    navigatedFragmentHighlighter.highlightAndNavigate(model.getElementAt(row).range)
                } else {
                    // Button bounds are relative to the row panel, so the point is converted to
                    // row-local coordinates first.
                    val rowPosition = getRowPosition(e.point, row)
                    val duplicateInfo = model.getElementAt(row)
                    if (rowPanel.leftButton.bounds.contains(rowPosition)) {
                        diffController.setLeft(duplicateInfo.range, duplicateInfo.description)
                    }
                    if (rowPanel.rightButton.bounds.contains(rowPosition)) {
                        diffController.setRight(duplicateInfo.range, duplicateInfo.description)
                    }
                    // The repaint lets the renderer show which row now holds each diff side.
                    repaint()
                }
            }

            override fun mouseExited(e: MouseEvent?) {
                mouseRow = null
                mouseRowPosition = null
                repaint()
            }
        })
        addMouseMotionListener(object : MouseMotionAdapter() {
            override fun mouseMoved(e: MouseEvent) {
                val row = locationToIndex(e.point)
                mouseRow = row
                mouseRowPosition = getRowPosition(e.point, row)
                repaint()
            }
        })
        addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER) navigatedFragmentHighlighter.highlightAndNavigate(selectedValue?.range)
            }
        })
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        // Set default left and right fragments and navigate to main fragment
        if (model.size >= 2) {
            selectedIndex = 0
            val first = model.getElementAt(0)
            mainFragmentHighlighter.highlightAndNavigate(first.range)
            diffController.setLeft(first.range, first.description)
            val second = model.getElementAt(1)
            diffController.setRight(second.range, second.description)
        }
    }

    private fun createDuplicateInfo(duplicate: TextFragment, showFullPath: Boolean): DuplicateInfo? {
        val document = FileDocumentManager.getInstance().getDocument(duplicate.file) ?: return null
        // A range marker follows later edits to the document, so the stored range keeps pointing
        // at the same text.
        val range = document.createRangeMarker(duplicate.range)
        val startLine = document.getLineNumber(duplicate.range.startOffset)
        val endLine = document.getLineNumber(duplicate.range.endOffset)
        val fileName = if (showFullPath) getRelativePath(diffController.project.basePath, duplicate.file.path) else duplicate.file.presentableName
        val description = DuplicatesBundle.getMessage("duplicate.toolwindow.duplicate", startLine + 1, endLine + 1, fileName)
        val info = DuplicateInfo(range, description)
        // The list is the parent, so each entry is disposed along with the list.
        Disposer.register(this, info)
        return info
    }

    /**
     * Falls back to the given path when either path is null or no relative path can be computed.
     */
    private fun getRelativePath(basePath: String?, path: String?): String? {
        basePath ?: return path
        path ?: return path
        return FileUtil.getRelativePath(File(basePath), File(path)) ?: path
    }

    /**
     * For example, a point (30, 75) in a row whose origin is (0, 60) becomes (30, 15).
     */
    private fun getRowPosition(point: Point, row: Int): Point {
        val rowOffset = indexToLocation(row)
        return Point(point.x - rowOffset.x, point.y - rowOffset.y)
    }

    override fun getCellRenderer(): ListCellRenderer<in DuplicateInfo> {
        return ListCellRenderer { _, value, index, isSelected, cellHasFocus ->
            rowPanel.label.text = value.description
            // A button shows its active icon when its diff side currently holds this row's range,
            // and the grayed icon otherwise.
            rowPanel.leftButton.icon = if (diffController.getLeftRange() == value.range) AllIcons.Duplicates.SendToTheLeft else AllIcons.Duplicates.SendToTheLeftGrayed
            rowPanel.rightButton.icon = if (diffController.getRightRange() == value.range) AllIcons.Duplicates.SendToTheRight else AllIcons.Duplicates.SendToTheRightGrayed
            val rowPosition = mouseRowPosition
            // Hovering over a button also shows its active icon, even when that side holds a
            // different range.
            if (mouseRow == index && rowPosition != null) {
                if (rowPanel.leftButton.bounds.contains(rowPosition)) {
                    rowPanel.leftButton.icon = AllIcons.Duplicates.SendToTheLeft
                }
                if (rowPanel.rightButton.bounds.contains(rowPosition)) {
                    rowPanel.rightButton.icon = AllIcons.Duplicates.SendToTheRight
                }
            }
            UIUtil.changeBackGround(rowPanel, UIUtil.getListBackground(isSelected, cellHasFocus))
            rowPanel.label.foreground = UIUtil.getListForeground(isSelected, cellHasFocus)
            // The same shared panel is returned for every cell.
            rowPanel
        }
    }

    override fun dispose() {
        Disposer.dispose(mainFragmentHighlighter)
        Disposer.dispose(navigatedFragmentHighlighter)
    }
}
