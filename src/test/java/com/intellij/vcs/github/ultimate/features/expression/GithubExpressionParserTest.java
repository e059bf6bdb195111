/*
 * Parses expression text in the registered language into a file that exists only in memory and
 * prints its AST as one string, so each test compares a single literal against the whole tree.
 * Tests cover operator nesting, calls, negation, index access, error recovery, and the colours the
 * registered highlighter gives each token. While printing, the tree walker also asserts that no
 * composite node begins or ends with whitespace, except the file node and nodes holding an error.
 */
package com.intellij.vcs.github.ultimate.features.expression;

import com.intellij.lang.ASTNode;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEFunctionCallExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAESelectorExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEUnaryNotExpression;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** Trees the registered parser definition builds: composite nodes as TYPE(children), tokens as their text, blanks left out. */
class GithubExpressionParserTest {
  @TempDir
  static Path dir;
  static Project project;

  @BeforeAll
  static void open() {
    project = ProjectManager.getInstance().loadAndOpenProject(dir);
  }

  static PsiFile parse(String text) {
    // The a.ghe name is not on disk; the language is passed explicitly.
    return PsiFileFactory.getInstance(project).createFileFromText("a.ghe", GithubExpressionLanguage.INSTANCE, text);
  }

  static String tree(ASTNode node) {
    ASTNode[] children = node.getChildren(null);
    // A node with no children is printed as its text, except an error node, which prints as
    // ERROR_ELEMENT() even when empty.
    if (children.length == 0 && node.getFirstChildNode() == null && node.getElementType() != TokenType.ERROR_ELEMENT) return node.getText();
    // The edge-whitespace check is skipped for the file node and for any node with an error child.
    if (!(node.getPsi() instanceof PsiFile) && Stream.of(children).noneMatch(c -> c.getElementType() == TokenType.ERROR_ELEMENT)) {
      assertEquals(node.getText().strip(), node.getText(), "blanks at the edge of " + node.getElementType());
    }
    // Whitespace children are dropped, the rest printed recursively and joined by single spaces;
    // the file node adds no wrapper.
    String inner = Stream.of(children).filter(c -> c.getElementType() != TokenType.WHITE_SPACE).map(GithubExpressionParserTest::tree)
      .collect(Collectors.joining(" "));
    return node.getPsi() instanceof PsiFile ? inner : node.getElementType() + "(" + inner + ")";
  }

  static String tree(String text) {
    PsiFile file = parse(text);
    // The file must give back the input unchanged, so no text is lost in parsing.
    assertEquals(text, file.getText());
    return tree(file.getNode());
  }

  @Test
  void binaryChainsComparisonsAndSelectors() {
    // && binds looser than ==, and a dotted path is one selector with a segment per name.
    assertEquals("${{ BINARY_AND_EXPRESSION(COMPARE_EXPRESSION(SELECTOR_EXPRESSION(SELECTOR_SEGMENT(github) . SELECTOR_SEGMENT(event_name))"
                 + " == PRIMITIVE_EXPRESSION('push')) && SELECTOR_EXPRESSION(SELECTOR_SEGMENT(steps) . SELECTOR_SEGMENT(x) . SELECTOR_SEGMENT(outputs)"
                 + " . SELECTOR_SEGMENT(y))) }}",
                 tree("${{ github.event_name == 'push' && steps.x.outputs.y }}"));
    // Repeated || form one flat node with three operands, and && binds tighter, nesting c && d.
    assertEquals("BINARY_OR_EXPRESSION(SELECTOR_EXPRESSION(SELECTOR_SEGMENT(a)) || SELECTOR_EXPRESSION(SELECTOR_SEGMENT(b))"
                 + " || BINARY_AND_EXPRESSION(SELECTOR_EXPRESSION(SELECTOR_SEGMENT(c)) && SELECTOR_EXPRESSION(SELECTOR_SEGMENT(d))))",
                 tree("a || b || c && d"));
    // <= and != share one flat comparison node; the negative exponent, hex and null literals are
    // each a single primitive.
    assertEquals("COMPARE_EXPRESSION(PRIMITIVE_EXPRESSION(-1.5e3) <= PRIMITIVE_EXPRESSION(0x1F) != PRIMITIVE_EXPRESSION(null))",
                 tree("-1.5e3 <= 0x1F != null"));
  }

  @Test
  void callsWithArguments() {
    // A doubled quote stays inside the string literal; call nodes keep name, parentheses and
    // commas as tokens.
    assertEquals("${{ FUNCTION_CALL_EXPRESSION(format ( PRIMITIVE_EXPRESSION('{0} ''x''') , SELECTOR_EXPRESSION(SELECTOR_SEGMENT(github) ."
                 + " SELECTOR_SEGMENT(sha)) , FUNCTION_CALL_EXPRESSION(success ( )) )) }}",
                 tree("${{ format('{0} ''x''', github.sha, success()) }}"));
    GAEFunctionCallExpression call = PsiTreeUtil.findChildOfType(parse("toJSON(fromJSON(a), true, 'b')"), GAEFunctionCallExpression.class);
    assertEquals("toJSON", call.getName());
    // Only top-level arguments count: the nested fromJSON call is one of the three.
    assertEquals(3, call.getExpressionList().size());
    // Member access after a call wraps the call in a selector.
    assertEquals("SELECTOR_EXPRESSION(FUNCTION_CALL_EXPRESSION(fromJSON ( SELECTOR_EXPRESSION(SELECTOR_SEGMENT(x)) )) . SELECTOR_SEGMENT(y))",
                 tree("fromJSON(x).y"));
  }

  @Test
  void notParenthesesAndIndexAccess() {
    // ! binds to the next operand only, so the first negates just the parentheses and !! nests two
    // nodes.
    assertEquals("BINARY_AND_EXPRESSION(UNARY_NOT_EXPRESSION(! PARENTHESIZED_EXPRESSION(( BINARY_OR_EXPRESSION(SELECTOR_EXPRESSION(SELECTOR_SEGMENT(a))"
                 + " || SELECTOR_EXPRESSION(SELECTOR_SEGMENT(b))) ))) && UNARY_NOT_EXPRESSION(! UNARY_NOT_EXPRESSION(! FUNCTION_CALL_EXPRESSION(cancelled ( )))))",
                 tree("!(a || b) && !!cancelled()"));
    // A lone !a is the first child of the file, with no wrapper node.
    assertInstanceOf(GAEUnaryNotExpression.class, parse("!a").getFirstChild());
    // Brackets after segments stay in the same selector, one bracket pair per index.
    assertEquals("SELECTOR_EXPRESSION(SELECTOR_SEGMENT(matrix) . SELECTOR_SEGMENT(os) [ PRIMITIVE_EXPRESSION(0) ] [ PRIMITIVE_EXPRESSION('my-step') ])",
                 tree("matrix.os[0]['my-step']"));
    // * in brackets parses as a segment, not an expression.
    assertEquals("SELECTOR_EXPRESSION(SELECTOR_SEGMENT(github) . SELECTOR_SEGMENT(event) . SELECTOR_SEGMENT(commits) [ SELECTOR_SEGMENT(*) ]"
                 + " . SELECTOR_SEGMENT(message))", tree("github.event.commits[*].message"));
    // build-1 stays one segment; the bracketed expression is reached through getExpression and not
    // counted among the three segments.
    GAESelectorExpression selector = (GAESelectorExpression)parse("steps.build-1.outputs[matrix.os]").getFirstChild();
    assertEquals(3, selector.getSelectorSegmentList().size());
    assertEquals("matrix.os", selector.getExpression().getText());
  }

  @Test
  void errorsGiveErrorElements() {
    // An unfinished argument list leaves two empty error elements, and }} is still matched.
    assertEquals("${{ FUNCTION_CALL_EXPRESSION(contains ( SELECTOR_EXPRESSION(SELECTOR_SEGMENT(github) . SELECTOR_SEGMENT(ref)) , ERROR_ELEMENT()"
                 + " ERROR_ELEMENT()) }}", tree("${{ contains(github.ref, }}"));
    // Tokens after a complete expression are gathered into one error element.
    assertEquals("${{ SELECTOR_EXPRESSION(SELECTOR_SEGMENT(a)) ERROR_ELEMENT(b ==) }}", tree("${{ a b == }}"));
    // A dot with no name gives an empty error segment; # and the unterminated string fall into one
    // error element.
    assertEquals("SELECTOR_EXPRESSION(SELECTOR_SEGMENT(a) . ERROR_ELEMENT()) ERROR_ELEMENT(# 'open)", tree("a. # 'open"));
    // A stray quote with no opening marker turns the whole text into error elements.
    assertEquals("ERROR_ELEMENT() ERROR_ELEMENT(\" )) }}", tree("\") }}"));
  }

  @Test
  void registeredHighlighterColoursTokens() {
    // Fetched through the factory, so the registration itself is tested.
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(GithubExpressionLanguage.INSTANCE, project, null);
    Lexer lexer = highlighter.getHighlightingLexer();
    List<String> colours = new ArrayList<>();
    // Walks the highlighting lexer; whitespace is skipped and each token records its first key
    // without the GITHUB.EXPRESSION. prefix, or - when it has none.
    for (lexer.start("${{ !f(a-b[0x1]) >= 'it''s' || true, null ? }}"); lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() == TokenType.WHITE_SPACE) continue;
      TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
      colours.add(lexer.getTokenText() + ":" + (keys.length == 0 ? "-" : keys[0].getExternalName().substring("GITHUB.EXPRESSION.".length())));
    }
    // ! and ? get no colour, a-b is one identifier, and 'it''s' is one string token.
    assertEquals(List.of("${{:BRACES", "!:-", "f:IDENTIFIER", "(:PARENTHESES", "a-b:IDENTIFIER", "[:BRACKETS", "0x1:NUMBER", "]:BRACKETS",
                         "):PARENTHESES", ">=:OPERATIONS", "'it''s':STRING", "||:OPERATIONS", "true:BOOLEAN", ",:COMMA", "null:KEYWORD", "?:-",
                         "}}:BRACES"), colours);
  }
}
