package com.jetbrains.clones

import com.intellij.lang.TreeBackedLighterAST
import com.intellij.psi.impl.source.tree.TreeElement
import com.jetbrains.clones.Kt.call
import com.jetbrains.clones.Kt.file
import com.jetbrains.clones.Kt.fn
import com.jetbrains.clones.Kt.node
import com.jetbrains.clones.Kt.tok
import com.jetbrains.clones.Kt.ws
import com.jetbrains.clones.core.collectHashFragments
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class KotlinDuplicateScopeTest {
  @TempDir
  lateinit var dir: Path

  /** The hashes the index keeps for a function body of these statements. */
  private fun DuplicatesFixture.fragments(vararg statements: TreeElement) =
    collectHashFragments(TreeBackedLighterAST(file(fn("f", *statements))), scope).map { it.hash }

  private fun DuplicatesFixture.same(first: List<TreeElement>, second: List<TreeElement>) =
    fragments(*first.toTypedArray()) == fragments(*second.toTypedArray())

  private fun assign(name: String, value: String) =
    node("PROPERTY", tok("val", "val"), ws(" "), tok("IDENTIFIER", name), tok("EQ", "="), tok("INTEGER_LITERAL", value))

  private fun binary(operator: String, text: String) =
    node("BINARY_EXPRESSION", tok("IDENTIFIER", "a"), node("OPERATION_REFERENCE", tok(operator, text)), tok("IDENTIFIER", "b"))

  @Test
  fun `noise is skipped, weights make fragments`() = DuplicatesFixture(dir).use { f ->
    val plain = listOf(call("foo"), call("bar"), call("baz"))
    val noisy = listOf(call("foo"), tok("EOL_COMMENT", "// note"), call("bar"), tok("SEMICOLON", ";"), call("baz"))
    assertEquals(true, f.same(plain, noisy))
    // one window of three statements of weight 5; two statements weigh too little for any fragment
    assertEquals(1, f.fragments(*plain.toTypedArray()).size)
    assertEquals(0, f.fragments(call("foo"), call("bar")).size)
    // an expression body (after "=") is indexed as a whole
    val expressionBody = node("FUN", tok("fun", "fun"), tok("IDENTIFIER", "g"), tok("EQ", "="),
                              node("CALL_EXPRESSION", tok("IDENTIFIER", "x"), tok("IDENTIFIER", "y"), tok("IDENTIFIER", "z")))
    f.index.windowSize = 3
    val tree = file(expressionBody)
    assertEquals(listOf("xyz"), collectHashFragments(TreeBackedLighterAST(tree), f.scope).map { it.codeFragment.textRange.substring(tree.text) })
  }

  @Test
  fun `names and literals are compared as the anonymizing settings say`() = DuplicatesFixture(dir).use { f ->
    fun three(vararg statements: TreeElement) = statements.toList() + listOf(call("s1"), call("s2"))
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
    assertEquals(true, f.same(three(binary("PLUS", "+")), three(binary("PLUS", "plus"))))
    assertEquals(false, f.same(three(binary("PLUS", "+")), three(binary("MINUS", "-"))))
  }
}
