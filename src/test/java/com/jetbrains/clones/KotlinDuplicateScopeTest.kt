/*
 * Checks what the Kotlin duplicate scope hands the hash index. It covers which statements make
 * fragments and which differences change the hashes under each anonymizing setting. It also checks
 * that a cancelled indexing run propagates. Texts are parsed into PSI, walked as a lighter AST by
 * collectHashFragments with the fixture's scope, and compared by their lists of hashes. Settings
 * change through f.index between comparisons.
 */
package com.jetbrains.clones

import com.intellij.lang.LighterAST
import com.intellij.lang.TreeBackedLighterAST
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.psi.PsiFileFactory
import com.intellij.util.indexing.FileTypeSpecificSubIndexer
import com.intellij.util.indexing.PsiDependentFileContent
import com.jetbrains.clones.Kt.call
import com.jetbrains.clones.Kt.fn
import com.jetbrains.clones.core.collectHashFragments
import com.jetbrains.clones.index.HashFragmentIndexer
import org.jetbrains.kotlin.standin.KotlinFileType
import org.jetbrains.kotlin.standin.KotlinLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class KotlinDuplicateScopeTest {
  @TempDir
  lateinit var dir: Path

  /** The fragments the index keeps for the Kotlin text. */
  private fun DuplicatesFixture.fragments(text: String) =
    collectHashFragments(TreeBackedLighterAST(PsiFileFactory.getInstance(project).createFileFromText(KotlinLanguage.INSTANCE, text).node), scope)

  /** The hashes the index keeps for a function body of these statements. */
  private fun DuplicatesFixture.fragments(vararg statements: String) = fragments(fn("f", *statements)).map { it.hash }

  /**
   * True when the two bodies give the same hashes in the same order.
   */
  private fun DuplicatesFixture.same(first: List<String>, second: List<String>) =
    fragments(*first.toTypedArray()) == fragments(*second.toTypedArray())

  private fun assign(name: String, value: String) = "val $name = $value"

  @Test
  fun `noise is skipped, weights make fragments`() = DuplicatesFixture(dir).use { f ->
    val plain = listOf(call("foo"), call("bar"), call("baz"))
    // A comment line and a trailing semicolon are added; equal hashes show that neither changes
    // the fragments.
    val noisy = listOf(call("foo"), "// note", call("bar") + ";", call("baz"))
    assertEquals(true, f.same(plain, noisy))
    // one window of three statements of weight 5; two statements weigh too little for any fragment
    assertEquals(1, f.fragments(*plain.toTypedArray()).size)
    assertEquals(0, f.fragments(call("foo"), call("bar")).size)
    // an expression body (after "=") is indexed as a whole
    val expressionBody = "fun g() = x(y, z)"
    // Lowered from the fixture's 15 before the expression body is hashed; the one fragment
    // expected spans exactly the text after '='.
    f.index.windowSize = 3
    assertEquals(listOf("x(y, z)"), f.fragments(expressionBody).map { it.codeFragment.textRange.substring(expressionBody) })
  }

  @Test
  fun `names and literals are compared as the anonymizing settings say`() = DuplicatesFixture(dir).use { f ->
    fun three(vararg statements: String) = statements.toList() + listOf(call("s1"), call("s2"))
    // literals
    assertEquals(false, f.same(three(call("foo", "1")), three(call("foo", "2"))))
    f.index.anonymizeLiterals = true
    assertEquals(true, f.same(three(call("foo", "1")), three(call("foo", "2"))))
    // called functions
    assertEquals(false, f.same(three(call("foo")), three(call("bar"))))
    f.index.anonymizeFunctions = true
    assertEquals(true, f.same(three(call("foo")), three(call("bar"))))
    // lowercase identifiers, never class names
    assertEquals(true, f.same(three(assign("x", "1")), three(assign("y", "1"))))
    assertEquals(false, f.same(three(assign("X", "1")), three(assign("Y", "1"))))
    f.index.anonymizeIdentifiers = false
    assertEquals(false, f.same(three(assign("x", "1")), three(assign("y", "1"))))
    // other tokens count by their type, not their text
    assertEquals(true, f.same(three("a + 'x'"), three("a + 'y'")))
    assertEquals(false, f.same(three("a + b"), three("a - b")))
  }

  @Test
  fun `a file whose indexing is cancelled is not indexed as empty`() {
    DuplicatesFixture(dir).use { f ->
      class Cancelled : RuntimeException(), ControlFlowException
      val content = object : PsiDependentFileContent {
        // Every request for the content's AST throws, as a cancelled read would.
        override fun getLighterAST(): LighterAST = throw Cancelled()
        override fun getPsiFile() = null
        override fun getFileType() = KotlinFileType.INSTANCE
        override fun getFile() = null
        override fun getProject() = f.project
      }
      assertThrows(Cancelled::class.java) { HashFragmentIndexer.map(content, FileTypeSpecificSubIndexer(f.scope, KotlinFileType.INSTANCE)) }
    }
  }
}
