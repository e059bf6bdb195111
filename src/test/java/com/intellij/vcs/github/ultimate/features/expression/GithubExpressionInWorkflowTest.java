/*
 * Tests the expression language inside YAML workflow and action files, on one project opened once
 * for the class on a static temporary directory. file() writes text to disk and returns its PSI;
 * fragments() and variants() turn injected fragments and completion results into plain strings for
 * comparison. Each test writes to its own path, so tests share the project without reading one
 * another's files.
 */
package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.codeInsight.completion.CompletionRunner;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.InspectionEngine;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.vcs.github.ultimate.features.expression.editor.GithubExpressionCompletionContributor;
import com.intellij.vcs.github.ultimate.features.expression.psi.GithubExpressionFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The expression language as the workflow files meet it: injection, completion and the arity inspection. */
class GithubExpressionInWorkflowTest {
  @TempDir
  static Path dir;
  static Project project;

  @BeforeAll
  static void open() {
    project = ProjectManager.getInstance().loadAndOpenProject(dir);
  }

  /**
   * A reused path is overwritten; the PSI is found through the local file system.
   */
  static PsiFile file(String path, String text) throws IOException {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
  }

  /**
   * For each injected fragment, checks it is an expression file and that its text is exactly the
   * file text at its range, then returns the text.
   */
  static List<String> fragments(PsiFile file) {
    return InjectedLanguageManager.getInstance(project).getInjectedFragments(file).stream().map(f -> {
      assertInstanceOf(GithubExpressionFile.class, f.file());
      // File offset of the fragment: host start plus the fragment's start inside the host.
      int start = f.host().getTextRange().getStartOffset() + f.rangeInHost().getStartOffset();
      assertEquals(f.text(), file.getText().substring(start, start + f.rangeInHost().getLength()));
      return f.text();
    }).toList();
  }

  /**
   * Covers a bare if value, two markers on one run line, a marker inside a quoted name, and a
   * value with none.
   */
  static final String WORKFLOW = """
    on: push
    jobs:
      build:
        if: github.event_name == 'push'
        steps:
          - run: echo "${{ steps.a.outputs.b }}" and ${{ matrix.os }}
          - name: 'Build ${{ github.sha }}'
            with:
              plain: no expression here
    """;

  @Test
  void eachMarkedRangeAndIfValuesAreInjectedInWorkflowAndActionFilesOnly() throws IOException {
    // The if value is injected whole without markers; the other values give only their marked
    // ranges, markers included.
    List<String> expected = List.of("github.event_name == 'push'", "${{ steps.a.outputs.b }}", "${{ matrix.os }}", "${{ github.sha }}");
    assertEquals(expected, fragments(file(".github/workflows/ci.yml", WORKFLOW)));
    assertEquals(expected, fragments(file("sub/action.yaml", WORKFLOW)));
    // The same text gives no fragments under config/ or under a .github folder other than
    // workflows.
    assertEquals(List.of(), fragments(file("config/ci.yml", WORKFLOW)));
    assertEquals(List.of(), fragments(file(".github/other/ci.yml", WORKFLOW)));
  }

  /**
   * The caret goes right after the first occurrence of marker, so marker must be in the text.
   */
  static List<String> variants(PsiFile file, String marker) {
    int offset = file.getText().indexOf(marker) + marker.length();
    return CompletionRunner.collectVariants(file, offset).stream().map(LookupElement::getLookupString).toList();
  }

  @Test
  void stdLibIsOfferedAtTheFirstSegmentOnly() throws IOException {
    PsiFile file = file(".github/workflows/complete.yml", "jobs:\n  a:\n    if: su\n    steps:\n      - run: ${{ github.sha }} ${{ con }}\n");
    // The caret sits between s and u of su, so the prefix is s and both functions and contexts
    // starting with s appear.
    assertEquals(List.of("startsWith", "success", "steps", "secrets", "strategy"), variants(file, "if: s"));
    assertEquals(List.of("contains"), variants(file, "${{ con"));
    // An empty prefix right after ${{ gives the whole first-segment list of 24 entries.
    assertEquals(24, variants(file, "${{ ").size());
    // After github. only that context's fields starting with s appear, no functions.
    assertEquals(List.of("secret_source", "server_url", "sha"), variants(file, "${{ github.s"));
    String setting = "github.actions.support.enabled";
    // With the setting false this contributor, the only one run here, offers nothing; finally
    // clears the property even if the assertion fails.
    System.setProperty(setting, "false");
    try {
      // 7 is the length of "${{ con".
      int offset = file.getText().indexOf("${{ con") + 7;
      assertEquals(List.of(), CompletionRunner.collectVariants(file, offset, List.of(new GithubExpressionCompletionContributor())));
    }
    finally {
      System.clearProperty(setting);
    }
  }

  @Test
  void aChosenFunctionReplacesTheTypedPrefixOnly() throws IOException {
    PsiFile file = file(".github/workflows/insert.yml", "jobs:\n  a:\n    steps:\n      - run: ${{ con }} ${{ github.sha }}\n");
    int offset = file.getText().indexOf("${{ con") + 7;
    // The first variant is inserted; the expected text shows contains(, ) replacing con with the
    // rest of the line kept.
    CompletionRunner.insert(file, offset, CompletionRunner.collectVariants(file, offset).get(0));
    assertEquals("jobs:\n  a:\n    steps:\n      - run: ${{ contains(, ) }} ${{ github.sha }}\n",
                 PsiDocumentManager.getInstance(project).getDocument(file).getText());
  }

  @Test
  void arityInspectionWarnsOnWrongCountsAndUnknownNames() throws IOException {
    PsiFile file = file(".github/workflows/arity.yml", """
      jobs:
        a:
          if: contains(github.ref) && success() && startsWith('a', 'b')
          steps:
            - run: ${{ format('{0}', github.sha) }} ${{ hashFiles() }} ${{ toJSON(a, b, c) }} ${{ fetch(1) }}
      """);
    List<String> problems = InspectionEngine.inspectFile(file).stream().map(GithubExpressionInWorkflowTest::describe).toList();
    // contains needs 2 and toJSON 1; the other calls pass. The contains range is the closing
    // parenthesis, the toJSON range its extra arguments, and the unknown fetch gets only a weak
    // warning.
    assertEquals(List.of("WARNING contains(github.ref)[)]: Wrong number of arguments: expected 2, found 1",
                         "WARNING toJSON(a, b, c)[b, c]: Wrong number of arguments: expected 1, found 3",
                         "WEAK_WARNING fetch: Unknown function"), problems);
  }

  /**
   * Prints the highlight type, the element text, the highlighted part in brackets when a range is
   * set, and the description template.
   */
  static String describe(ProblemDescriptor problem) {
    String text = problem.getPsiElement().getText();
    String range = problem.getTextRangeInElement() == null ? "" : "[" + problem.getTextRangeInElement().substring(text) + "]";
    return problem.getHighlightType() + " " + text + range + ": " + problem.getDescriptionTemplate();
  }
}
