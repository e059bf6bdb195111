/*
 * Exercises editing support in workflow and action files on ActionsFixture projects: completion of
 * run types, versions, inputs, script paths and expression contexts, and references from uses,
 * with, expressions, main and image values. Test text carries a <caret> marker; file() writes the
 * text without it, reloads any cached document, has the catalog load the hello and checkout
 * metadata, waits, and returns the PSI with the marker offset. complete() and references() wrap
 * the two query APIs; the second test writes every file before open().
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.codeInsight.completion.CompletionRunner
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.docker.image.DockerImagePsiReference
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.psi.SyntaxTraverser
import com.intellij.vcs.github.ultimate.features.ActionsFixture
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import com.intellij.vcs.github.ultimate.features.workflow.steps.ParameterPsiReference
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class WorkflowEditingTest {
  @TempDir
  lateinit var tmp: Path

  /**
   * Action text whose <caret> sits at the using value; callers replace it before writing.
   */
  private val action = """
    name: Hello
    inputs:
      name:
        description: Who to greet
        required: true
    outputs:
      greeting-text:
        description: The text. Said once
    runs:
      using: <caret>
      main: index.js
  """

  private val workflow = """
    on: push
    env:
      TOP: 1
    jobs:
      build:
        runs-on: ubuntu-latest
        env:
          JOB_VAR: 2
        container: node:20
        steps:
          - uses: actions/checkout@<caret>
          - id: hello
            uses: ./.github/actions/hello
            with:
              name: x
          - run: echo ${"$"}{{ env.STEP_VAR }} ${"$"}{{ steps.hello.outputs.greeting-text }}
            env:
              STEP_VAR: 3
          - uses: docker://alpine:3.19
  """

  private fun ActionsFixture.file(relative: String, text: String? = null): Pair<PsiFile, Int> {
    // The marker is removed before writing; with null text the file already on disk is used.
    if (text != null) write(projectDir, relative, text.replace("<caret>", ""))
    val virtualFile = LocalFileSystem.getInstance().findFileByNioFile(projectDir.resolve(relative))!!
    // A document cached from an earlier write is reloaded so the PSI reflects the new disk text.
    FileDocumentManager.getInstance().getCachedDocument(virtualFile)?.let(FileDocumentManager.getInstance()::reloadFromDisk)
    val file = PsiManager.getInstance(project).findFile(virtualFile)!!
    // metadata misses load in the background; wait for them so that lookups see the action files
    listOf("./.github/actions/hello", "actions/checkout@v4").forEach { catalog.resolveActionMetadata(it) }
    awaitIdle()
    // Offset in the trimmed text, which matches what write stored before the marker; -1 when there
    // is no marker.
    return file to (text ?: "").trimIndent().indexOf("<caret>")
  }

  /** The variants at [marker] (the text put at the caret) in [text] written to [relative]. */
  private fun ActionsFixture.complete(relative: String, text: String, marker: String): List<String> {
    val (file, _) = file(relative, text)
    return CompletionRunner.collectVariants(file, file.text.indexOf(marker) + marker.length).map { it.lookupString }
  }

  /**
   * Takes non-leaf elements starting at the first occurrence of text and flattens their
   * references; several nested elements can start there.
   */
  private fun references(file: PsiFile, text: String): List<PsiReference> =
    SyntaxTraverser.psiTraverser(file).filter { it.textRange.startOffset == file.text.indexOf(text) && it.firstChild != null }
      .flatMap { it.references.toList() }

  @Test
  fun `completion offers run types, versions, inputs, script files and context names`() = ActionsFixture(tmp).use { f ->
    f.write(f.projectDir, ".github/actions/hello/index.js", "")
    f.write(f.projectDir, ".github/actions/hello/lib/util.js", "")
    // index.js and lib/util.js become the two candidates for main.
    f.write(f.projectDir, ".github/actions/hello/action.yml", action.replace("<caret>", "node20"))
    f.open()
    f.awaitIdle()
    val ci = ".github/workflows/ci.yml"
    // Versions come from the v3 and v4 tag folders in the replacement root.
    assertEquals(listOf("actions/checkout@v3", "actions/checkout@v4"), f.complete(ci, workflow, "checkout@"))
    // nam leaves a bare key to complete; +3 puts the caret after it.
    val (file, _) = f.file(ci, workflow.replace("name: x", "nam"))
    val inputs = CompletionRunner.collectVariants(file, file.text.indexOf("nam\n") + 3)
    assertEquals(listOf("name: "), inputs.map { it.lookupString })
    // The required input is shown bold.
    assertTrue((inputs.single() as LookupElementBuilder).isBold, "required input")

    // Env names come nearest first: step, then job, then workflow.
    assertEquals(listOf("STEP_VAR", "JOB_VAR", "TOP"), f.complete(ci, workflow, "{{ env."))
    val github = f.complete(ci, workflow.replace("env.STEP_VAR", "github.sh"), "github.sh")
    assertEquals(listOf("sha"), github)
    // 9 is the length of "github.re"; the repository entry carries its description as type text.
    val described = CompletionRunner.collectVariants(f.file(ci, workflow.replace("env.STEP_VAR", "github.re")).first,
                                                     f.projectDir.resolve(ci).toFile().readText().indexOf("github.re") + 9)
    assertEquals("The owner and repository name, for example octocat/Hello-World",
                 described.map { it as LookupElementBuilder }.single { it.lookupString == "repository" }.typeText)
    // Outputs are taken from the action used by the step with id hello.
    assertEquals(listOf("greeting-text"), f.complete(ci, workflow.replace("outputs.greeting-text", "outputs."), "outputs."))

    // the action file last: rewriting it drops its catalog entry until the reload
    val actionFile = ".github/actions/hello/action.yml"
    // The run types come back in alphabetical order.
    assertEquals(listOf("composite", "docker", "node12", "node16", "node20"), f.complete(actionFile, action, "using: "))
    // Paths are relative to the action folder, subfolders included.
    assertEquals(setOf("index.js", "lib/util.js"), f.complete(actionFile, action.replace("main: index.js", "main: "), "main: ").toSet())

    // choosing a run type adds the key it needs from its template, unless the key is there
    for ((typed, expected) in listOf("comp" to "composite\n  steps:\n    - run: echo \"Hello\"\n      shell: bash\n",
                                     "node2" to "node20\n  main: app.js\n")) {
      // For node2 a main key already exists, so only the value is completed; for comp the
      // template's steps block is added.
      val (runs, _) = f.file(actionFile, "name: A\nruns:\n  using: $typed\n" + if (typed == "node2") "  main: app.js\n" else "")
      val offset = runs.text.indexOf(typed) + typed.length
      CompletionRunner.insert(runs, offset, CompletionRunner.collectVariants(runs, offset).single())
      assertEquals("name: A\nruns:\n  using: $expected", PsiDocumentManager.getInstance(f.project).getDocument(runs)!!.text)
    }
    // A main key above using still counts as present, so nothing is added.
    val (above, _) = f.file(actionFile, "name: A\nruns:\n  main: app.js\n  using: node2\n")
    val offset = above.text.indexOf("node2") + 5
    CompletionRunner.insert(above, offset, CompletionRunner.collectVariants(above, offset).single())
    assertEquals("name: A\nruns:\n  main: app.js\n  using: node20\n", PsiDocumentManager.getInstance(f.project).getDocument(above)!!.text)

  }

  @Test
  fun `references resolve to the action file, its inputs and outputs, env keys, scripts and images`() = ActionsFixture(tmp).use { f ->
    f.write(f.projectDir, ".github/actions/hello/index.js", "")
    f.write(f.projectDir, ".github/actions/hello/action.yml", action.replace("<caret>", "node20"))
    // A second local action whose output the same run line references.
    f.write(f.projectDir, ".github/actions/bye/action.yml", "outputs:\n  farewell:\n    description: Said last\nruns:\n  using: node20\n  main: index.js")
    // Inserts the bye step before the docker step and its output reference after greeting-text.
    f.write(f.projectDir, ".github/workflows/ci.yml", workflow.replace("<caret>", "v4")
      .replace("greeting-text }}", "greeting-text }} ${"$"}{{ steps.bye.outputs.farewell }}")
      .replace("- uses: docker", "- id: bye\n            uses: ./.github/actions/bye\n          - uses: docker"))
    f.open()
    f.awaitIdle()
    // Starts loading bye's metadata; the awaitIdle inside file() then waits for it too.
    f.catalog.resolveActionMetadata("./.github/actions/bye")
    val (actionFile, _) = f.file(".github/actions/hello/action.yml")
    val (ci, _) = f.file(".github/workflows/ci.yml")

    // The uses value resolves to the action file itself.
    val uses = references(ci, "./.github/actions/hello").filterIsInstance<FilePsiReference>().single()
    assertEquals(actionFile.virtualFile, (uses.resolve() as PsiFile).virtualFile)
    // The only name key in the workflow is the with entry; its reference lands on inputs.name in
    // the action file.
    val input = SyntaxTraverser.psiTraverser(ci).filterIsInstance<YAMLKeyValue>().single { it.keyText == "name" }
      .references.filterIsInstance<ParameterPsiReference>().single().resolve() as YAMLKeyValue
    // input.parent.parent is the inputs key-value of the action file.
    assertEquals("inputs.name" to actionFile.virtualFile, input.parent.parent.let { (it as YAMLKeyValue).keyText + ".name" } to input.containingFile.virtualFile)

    // All references in the elements starting at echo, covering both expressions of the line.
    val expressions = references(ci, "echo ")
    fun target(name: String): PsiElement? = expressions.single { it.canonicalText == name }.resolve()
    val stepVar = target("STEP_VAR") as YAMLKeyValue
    // STEP_VAR resolves to the key in the step's own env.
    assertEquals(ci.text.lastIndexOf("STEP_VAR: 3"), stepVar.textRange.startOffset)
    val output = target("greeting-text") as YAMLKeyValue
    assertEquals(actionFile.virtualFile to "greeting-text", output.containingFile.virtualFile to output.keyText)
    // the second reference of the line resolves through its own step
    val farewell = target("farewell") as YAMLKeyValue
    assertEquals(".github/actions/bye/action.yml" to "farewell", farewell.containingFile.virtualFile.path.substringAfter("project/") to farewell.keyText)

    // The main value resolves to the script beside the action file.
    val main = references(actionFile, "index.js").single().resolve() as PsiFile
    assertEquals("index.js", main.name)
    assertEquals("alpine:3.19", (references(ci, "docker://alpine").single() as DockerImagePsiReference).imageName)
    assertEquals("node:20", (references(ci, "node:20").single() as DockerImagePsiReference).imageName)
    // runs-on gets no reference.
    assertNull(references(ci, "ubuntu-latest").firstOrNull())
  }
}
