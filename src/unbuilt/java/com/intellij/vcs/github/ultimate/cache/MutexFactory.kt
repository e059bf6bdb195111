/*
 * Gives a brand-new Mutex on every call; the path is ignored.
 */
package com.intellij.vcs.github.ultimate.cache

import java.nio.file.Path
import kotlinx.coroutines.sync.Mutex

object MutexFactory : (Path) -> Mutex {
  override fun invoke(@Suppress("UNUSED_PARAMETER") actionReferenceWithVersion: Path) = Mutex()
}
