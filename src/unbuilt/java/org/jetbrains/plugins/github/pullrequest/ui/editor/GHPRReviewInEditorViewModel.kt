/*
 * Adds to the shared in-editor review view model a per-file lookup that yields file-level review
 * view models as a flow.
 */
package org.jetbrains.plugins.github.pullrequest.ui.editor

import com.intellij.collaboration.ui.codereview.editor.CodeReviewInEditorViewModel
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.Flow

interface GHPRReviewInEditorViewModel : CodeReviewInEditorViewModel {
  /**
   * The result is a flow, so callers collect it rather than receive one fixed value.
   */
  fun getViewModelFor(file: VirtualFile): Flow<GHPRReviewFileEditorViewModel>
}
