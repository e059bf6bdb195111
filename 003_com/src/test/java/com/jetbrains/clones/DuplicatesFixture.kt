package com.jetbrains.clones

import com.intellij.codeInspection.InspectionEngine
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.tree.CompositeElement
import com.intellij.psi.impl.source.tree.FileElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.impl.source.tree.TreeElement
import com.intellij.psi.tree.IElementType
import com.jetbrains.clones.configuration.DuplicateLanguageState
import com.jetbrains.clones.configuration.RestrictedDuplicateScope
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import org.jetbrains.kotlin.idea.KotlinLanguage
import org.jetbrains.kotlin.parsing.KotlinParserDefinition
import java.nio.file.Files
import java.nio.file.Path

/** Hand-built Kotlin syntax trees in the shape of the host's Kotlin parser (only what the scope reads). */
object Kt {
  fun node(type: String, vararg children: TreeElement) =
    CompositeElement(IElementType(type, KotlinLanguage.INSTANCE)).apply { children.forEach { rawAddChild(it) } }

  fun tok(type: String, text: String) = LeafPsiElement(IElementType(type, KotlinLanguage.INSTANCE), text)

  fun ws(text: String) = tok("WHITE_SPACE", text)

  /** `name(arg)`, weighing 5 as a statement of a block. */
  fun call(name: String, arg: String = "1", argType: String = "INTEGER_LITERAL") =
    node("CALL_EXPRESSION", node("REFERENCE_EXPRESSION", tok("IDENTIFIER", name)),
         node("VALUE_ARGUMENT_LIST", tok("LPAR", "("), tok(argType, arg), tok("RPAR", ")")))

  /** `fun name() {` the statements, one per line `}`. */
  fun fn(name: String, vararg statements: TreeElement) =
    node("FUN", tok("fun", "fun"), ws(" "), tok("IDENTIFIER", name), node("VALUE_PARAMETER_LIST", tok("LPAR", "("), tok("RPAR", ")")), ws(" "),
         node("BLOCK", tok("LBRACE", "{"), *statements.flatMap { listOf(ws("\n  "), it) }.toTypedArray(), ws("\n"), tok("RBRACE", "}")))

  fun file(vararg functions: TreeElement) = FileElement(KotlinParserDefinition.FILE).apply {
    functions.forEachIndexed { i, f -> if (i > 0) rawAddChild(ws("\n\n")); rawAddChild(f) }
  }

  val body get() = arrayOf(call("foo"), call("bar"), call("baz"), call("qux"))
}

/** A project on a folder, with the registered inspection and the Kotlin scope set to their defaults (minimum size 20). */
class DuplicatesFixture(private val dir: Path) : AutoCloseable {
  val project: Project = ProjectManager.getInstance().loadAndOpenProject(dir)
  val scope: DuplicateScope = DuplicateScopeExtension.findDuplicateScope(KotlinLanguage.INSTANCE)!!
  val inspection = InspectionEngine.toolsFor(KotlinLanguage.INSTANCE).filterIsInstance<DuplicateInspection>().single()
  val configuration get() = inspection.state.findConfiguration(scope) as CommonDuplicateInspectionConfiguration
  val index get() = scope.indexConfiguration as DuplicateLanguageState

  init {
    configuration.minSize = 20
    configuration.subsequencesEnabled = true
    inspection.state.globalSettings.scope = RestrictedDuplicateScope.EVERYWHERE
    index.apply { isEnabled = true; windowSize = 15; anonymizeFunctions = false; anonymizeIdentifiers = true; anonymizeLiterals = false }
    HashFragmentIndex.requestRebuild()
  }

  /** Writes the tree's text to the file and registers the tree for it. */
  fun write(path: String, tree: FileElement): PsiFile {
    val file = dir.resolve(path)
    Files.createDirectories(file.parent)
    Files.writeString(file, KotlinParserDefinition.register(tree))
    return psi(path)
  }

  fun psi(path: String): PsiFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(path))!!)!!

  fun problems(path: String): List<ProblemDescriptor> = InspectionEngine.inspect(inspection, psi(path))

  /** The reported ranges' texts. */
  fun reported(path: String): List<String> = problems(path).map { it.textRangeInElement.substring(it.psiElement.text) }

  override fun close() {
    HashFragmentIndex.requestRebuild()
    ProjectManager.getInstance().closeAndDispose(project)
  }
}
