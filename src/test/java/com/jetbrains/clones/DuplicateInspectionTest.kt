/*
 * Checks which code fragments the duplicate inspection reports and which files its
 * HashFragmentIndex takes. Each test writes Kotlin sources into a temporary folder through
 * DuplicatesFixture and compares the text of the reported fragments. A change in size weighting,
 * scope, subsequence handling or index filtering therefore shows up as a different list.
 */
package com.jetbrains.clones

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.util.indexing.FileBasedIndex
import com.jetbrains.clones.Kt.call
import com.jetbrains.clones.Kt.file
import com.jetbrains.clones.Kt.fn
import com.jetbrains.clones.configuration.RestrictedDuplicateScope
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.common.HideDuplicatesFix
import com.jetbrains.clones.languagescope.common.ShowDuplicatesLikeThisFix
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class DuplicateInspectionTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The text every report of the shared body is expected to equal.
   */
  private val body = "foo(1)\n  bar(1)\n  baz(1)\n  qux(1)"

  @Test
  fun `a repeated function body is reported in each file, from the minimum size on`() = DuplicatesFixture(dir).use { f ->
    f.write("src/A.kt", file(fn("a", *Kt.body)))
    f.write("src/B.kt", file(fn("other", call("x")), fn("b", *Kt.body)))
    f.write("src/C.kt", file(fn("c", call("foo"), call("bar"), call("baz"))))

    val problem = f.problems("src/A.kt").single()
    // The description counts the fragment's lines, and the fixes come in this order: show, then
    // hide.
    assertEquals("Duplicated code fragment (4 lines long)", problem.descriptionTemplate)
    assertEquals(listOf(ShowDuplicatesLikeThisFix::class, HideDuplicatesFix::class), problem.fixes.map { it::class })
    assertEquals(listOf(body), f.reported("src/A.kt"))
    assertEquals(listOf(body), f.reported("src/B.kt"))
    // C's three statements are a duplicate of A's and B's first three, but weigh 15
    assertEquals(emptyList<String>(), f.reported("src/C.kt"))

    // The body stays below a minimum of 21, so nothing is reported.
    f.configuration.minSize = 21
    assertEquals(emptyList<String>(), f.reported("src/A.kt"))
    f.configuration.minSize = 15
    // At 15, the three-statement prefix in C.kt reaches the minimum and is reported.
    assertEquals(listOf("foo(1)\n  bar(1)\n  baz(1)"), f.reported("src/C.kt"))
  }

  @Test
  fun `same-file scope, subsequences and a disabled scope`() = DuplicatesFixture(dir).use { f ->
    f.write("src/A.kt", file(fn("a", *Kt.body), fn("a2", *Kt.body)))
    f.write("src/B.kt", file(fn("b", *Kt.body)))
    // Two copies in A.kt give two reports there.
    assertEquals(listOf(body, body), f.reported("src/A.kt"))

    // With the same-file scope, A.kt still reports its pair, while the single copy in B.kt has no
    // partner in its own file.
    f.inspection.state.globalSettings.scope = RestrictedDuplicateScope.SAME_FILE
    assertEquals(listOf(body, body), f.reported("src/A.kt"))
    assertEquals(emptyList<String>(), f.reported("src/B.kt"))

    // statement windows are the only fragments of these bodies
    f.configuration.subsequencesEnabled = false
    assertEquals(emptyList<String>(), f.reported("src/A.kt"))
    f.configuration.subsequencesEnabled = true

    // With the index disabled, nothing is reported at all.
    f.index.isEnabled = false
    assertEquals(emptyList<String>(), f.reported("src/A.kt"))
  }

  @Test
  fun `the index takes source files only, outside generated folders, below the size limit, tests on request`() = DuplicatesFixture(dir).use { f ->
    val paths = listOf("src/main/A.kt", "src/test/T.kt", "build/generated/G.kt")
    paths.forEach { f.write(it, file(fn("a", *Kt.body))) }
    fun indexed() = paths.filter {
      val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(it))!!
      // A file counts as indexed when the index holds any data for it.
      FileBasedIndex.getInstance().getFileData(HashFragmentIndex.NAME, vf, f.project).isNotEmpty()
    }
    assertEquals(listOf("src/main/A.kt"), indexed())
    // The main file is the only indexed copy, so it has no partner and nothing is reported.
    assertTrue(f.reported("src/main/A.kt").isEmpty())

    withProperty("duplicates.index.file.test.enable", "true") {
      // The property only takes effect once the files are indexed again.
      HashFragmentIndex.requestRebuild()
      assertEquals(listOf("src/main/A.kt", "src/test/T.kt"), indexed())
      // With test sources indexed, T.kt becomes the partner of the main file.
      assertEquals(listOf(body), f.reported("src/main/A.kt"))
    }
    withProperty("duplicates.index.file.maxSize", "10") {
      HashFragmentIndex.requestRebuild()
      // A maximum size of 10 leaves every one of these files out.
      assertEquals(emptyList<String>(), indexed())
    }
  }

  /**
   * Clears the property and rebuilds the index in finally, so the next step sees the default
   * filters even when an assertion fails.
   */
  private fun withProperty(key: String, value: String, action: () -> Unit) {
    System.setProperty(key, value)
    try {
      action()
    }
    finally {
      System.clearProperty(key)
      HashFragmentIndex.requestRebuild()
    }
  }
}
