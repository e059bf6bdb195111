// Stand-in for the IDE host's YAML support: YAML trees built from the text with SnakeYAML.
package org.jetbrains.yaml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.DirectTreeParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.yaml.psi.impl.*;

/**
 * Builds the whole tree at once from the text through YAMLTreeBuilder. The plugin's definition
 * gives a YAML lexer and parser, but createLexer and createParser here only throw.
 */
public class YAMLParserDefinition implements DirectTreeParserDefinition {
  @Override
  public FileElement buildTree(CharSequence text) {
    return new YAMLTreeBuilder(text.toString()).build();
  }

  @Override
  public Lexer createLexer(Project project) { throw new UnsupportedOperationException("YAML is built with SnakeYAML"); }

  @Override
  public PsiParser createParser(Project project) { throw new UnsupportedOperationException("YAML is built with SnakeYAML"); }

  @Override
  public IFileElementType getFileNodeType() { return YAMLElementTypes.FILE; }

  @Override
  public TokenSet getWhitespaceTokens() { return YAMLElementTypes.WHITESPACE_TOKENS; }

  @Override
  public TokenSet getCommentTokens() { return YAMLElementTypes.COMMENTS; }

  @Override
  public TokenSet getStringLiteralElements() { return TokenSet.create(YAMLElementTypes.SCALAR_STRING, YAMLElementTypes.SCALAR_DSTRING); }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == YAMLElementTypes.DOCUMENT) return new YAMLDocumentImpl(node);
    if (type == YAMLElementTypes.MAPPING) return new YAMLMappingImpl(node);
    if (type == YAMLElementTypes.KEY_VALUE_PAIR) return new YAMLKeyValueImpl(node);
    if (type == YAMLElementTypes.SEQUENCE) return new YAMLSequenceImpl(node);
    if (type == YAMLElementTypes.SEQUENCE_ITEM) return new YAMLSequenceItemImpl(node);
    if (type == YAMLElementTypes.SCALAR_PLAIN_VALUE) return new YAMLPlainTextImpl(node);
    if (type == YAMLElementTypes.SCALAR_QUOTED_STRING) return new YAMLQuotedTextImpl(node);
    if (type == YAMLElementTypes.SCALAR_BLOCK_VALUE) return new YAMLBlockScalarImpl(node);
    return new YAMLPsiElementImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) { return new YAMLFileImpl(viewProvider); }
}
