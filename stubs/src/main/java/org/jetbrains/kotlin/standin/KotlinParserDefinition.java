// Stand-in for the IDE host's Kotlin support: ktlint's rule engine parses, its tree becomes this host's tree (in its own package: the Kotlin compiler that ktlint brings holds the host's class names).
package org.jetbrains.kotlin.standin;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.DirectTreeParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.pinterest.ktlint.rule.engine.api.Code;
import com.pinterest.ktlint.rule.engine.api.EditorConfigDefaults;
import com.pinterest.ktlint.rule.engine.api.EditorConfigOverride;
import com.pinterest.ktlint.rule.engine.api.KtLintParseException;
import com.pinterest.ktlint.rule.engine.api.KtLintRuleEngine;
import com.pinterest.ktlint.rule.engine.core.api.Rule;
import com.pinterest.ktlint.rule.engine.core.api.RuleId;
import com.pinterest.ktlint.rule.engine.core.api.RuleProvider;

import java.nio.file.FileSystems;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KotlinParserDefinition implements DirectTreeParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("kotlin.FILE", KotlinLanguage.INSTANCE);
  private static final Map<String, IElementType> TYPES = new ConcurrentHashMap<>();
  /** The engine wants one rule at least: this one reports nothing. */
  private static final KtLintRuleEngine KTLINT = new KtLintRuleEngine(
    Set.of(RuleProvider.Companion.invoke(() -> new Rule(new RuleId("standin:none"), new Rule.About(), Set.of(), Set.of()))),
    EditorConfigDefaults.Companion.getEMPTY_EDITOR_CONFIG_DEFAULTS(), EditorConfigOverride.Companion.getEMPTY_EDITOR_CONFIG_OVERRIDE(),
    false, FileSystems.getDefault());

  /** ktlint's tree as this host's tree; a text that ktlint rejects (a syntax error) or changes (e.g. a byte order mark) stays one TEXT leaf. */
  @Override
  public FileElement buildTree(CharSequence text) {
    FileElement root = new FileElement(FILE);
    org.jetbrains.kotlin.com.intellij.lang.ASTNode parsed = parse(text.toString());
    if (parsed != null) for (var child = parsed.getFirstChildNode(); child != null; child = child.getTreeNext()) root.rawAddChild(convert(child));
    else if (text.length() > 0) root.rawAddChild(new LeafPsiElement(type("TEXT"), text));
    return root;
  }

  private static org.jetbrains.kotlin.com.intellij.lang.ASTNode parse(String text) {
    try {
      org.jetbrains.kotlin.com.intellij.lang.ASTNode parsed = KTLINT.transformToAst(Code.Companion.fromSnippet(text, false));
      return parsed.getText().equals(text) ? parsed : null;
    }
    catch (KtLintParseException e) {
      return null;
    }
  }

  private static IElementType type(String name) {
    // Each name maps to one IElementType for the whole run, so nodes of the same name share a type
    // across files; the Kotlin plugin uses fixed types such as those in KtNodeTypes.
    return TYPES.computeIfAbsent(name, n -> new IElementType(n, KotlinLanguage.INSTANCE));
  }

  /** The node and its subtree, element types named as the Kotlin parser names them. */
  private static TreeElement convert(org.jetbrains.kotlin.com.intellij.lang.ASTNode node) {
    IElementType type = type(node.getElementType().toString());
    if (node instanceof org.jetbrains.kotlin.com.intellij.psi.impl.source.tree.LeafElement) return new LeafPsiElement(type, node.getText());
    CompositeElement result = new CompositeElement(type);
    for (var child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) result.rawAddChild(convert(child));
    return result;
  }

  /**
   * This throws, unlike the Kotlin plugin's parser definition, which returns a Kotlin lexer.
   */
  @Override
  public Lexer createLexer(Project project) { throw new UnsupportedOperationException("No Kotlin lexer in the stand-in"); }

  /**
   * This throws, unlike the Kotlin plugin's parser definition, which returns a Kotlin parser.
   */
  @Override
  public PsiParser createParser(Project project) { throw new UnsupportedOperationException("No Kotlin parser in the stand-in"); }

  @Override
  public IFileElementType getFileNodeType() { return FILE; }

  /**
   * The set is empty, unlike the Kotlin plugin's definition, which lists the Kotlin comment
   * tokens.
   */
  @Override
  public TokenSet getCommentTokens() { return TokenSet.EMPTY; }

  @Override
  public TokenSet getStringLiteralElements() { return TokenSet.EMPTY; }

  /**
   * Every node gets a generic wrapper, where the Kotlin plugin makes typed Kotlin PSI elements.
   */
  @Override
  public PsiElement createElement(ASTNode node) { return new ASTWrapperPsiElement(node); }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) { return new KtFile(viewProvider); }
}
