// Stand-in for the IDE host's Kotlin support: the Kotlin parser is not rebuilt; a text gets the syntax tree built by hand and registered for it, else one TEXT leaf.
package org.jetbrains.kotlin.parsing;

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
import org.jetbrains.kotlin.idea.KotlinLanguage;
import org.jetbrains.kotlin.psi.KtFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KotlinParserDefinition implements DirectTreeParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("kotlin.FILE", KotlinLanguage.INSTANCE);
  private static final Map<String, FileElement> TREES = new ConcurrentHashMap<>();

  /** Registers a hand-built tree; every file with its text (the joined token texts, returned) gets a copy of it. */
  public static String register(FileElement tree) {
    String text = tree.getText();
    TREES.put(text, tree);
    return text;
  }

  @Override
  public FileElement buildTree(CharSequence text) {
    FileElement tree = TREES.get(text.toString());
    if (tree != null) return (FileElement)copy(tree);
    FileElement root = new FileElement(FILE);
    if (text.length() > 0) root.rawAddChild(new LeafPsiElement(new IElementType("TEXT", KotlinLanguage.INSTANCE), text));
    return root;
  }

  private static TreeElement copy(ASTNode node) {
    if (!(node instanceof CompositeElement)) return new LeafPsiElement(node.getElementType(), node.getText());
    CompositeElement result = node instanceof FileElement ? new FileElement(node.getElementType()) : new CompositeElement(node.getElementType());
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) result.rawAddChild(copy(child));
    return result;
  }

  @Override
  public Lexer createLexer(Project project) { throw new UnsupportedOperationException("No Kotlin lexer in the stand-in"); }

  @Override
  public PsiParser createParser(Project project) { throw new UnsupportedOperationException("No Kotlin parser in the stand-in"); }

  @Override
  public IFileElementType getFileNodeType() { return FILE; }

  @Override
  public TokenSet getCommentTokens() { return TokenSet.EMPTY; }

  @Override
  public TokenSet getStringLiteralElements() { return TokenSet.EMPTY; }

  @Override
  public PsiElement createElement(ASTNode node) { return new ASTWrapperPsiElement(node); }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) { return new KtFile(viewProvider); }
}
