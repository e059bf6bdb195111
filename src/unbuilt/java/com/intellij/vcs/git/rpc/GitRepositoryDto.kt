/*
 * Bundles a Git repository's id, short name, state, favorite refs and root file id into one
 * kotlinx-serializable value.
 */
package com.intellij.vcs.git.rpc

import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.vcs.impl.shared.rpc.RepositoryId
import com.intellij.vcs.git.ref.GitFavoriteRefs
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * All five properties are read-only and set only through the constructor.
 */
@ApiStatus.Internal
@Serializable
class GitRepositoryDto(
  val repositoryId: RepositoryId,
  val shortName: String,
  val state: GitRepositoryStateDto,
  val favoriteRefs: GitFavoriteRefs,
  val root: VirtualFileId
)
