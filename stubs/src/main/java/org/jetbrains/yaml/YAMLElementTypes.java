// Stand-in for the IDE host's YAML support: node and token types of the YAML tree.
package org.jetbrains.yaml;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Holds node and token types together and has none for anchors, aliases or tags, where the plugin
 * keeps tokens in YAMLTokenTypes and has types for all three.
 */
public interface YAMLElementTypes {
  IFileElementType FILE = new IFileElementType("YAML_FILE", YAMLLanguage.INSTANCE);
  IElementType DOCUMENT = new IElementType("Document ---", YAMLLanguage.INSTANCE);
  IElementType MAPPING = new IElementType("Mapping", YAMLLanguage.INSTANCE);
  IElementType KEY_VALUE_PAIR = new IElementType("Key value pair", YAMLLanguage.INSTANCE);
  IElementType SEQUENCE = new IElementType("Sequence", YAMLLanguage.INSTANCE);
  IElementType SEQUENCE_ITEM = new IElementType("Sequence item", YAMLLanguage.INSTANCE);
  IElementType SCALAR_PLAIN_VALUE = new IElementType("Plain scalar", YAMLLanguage.INSTANCE);
  IElementType SCALAR_QUOTED_STRING = new IElementType("Quoted scalar", YAMLLanguage.INSTANCE);
  IElementType SCALAR_BLOCK_VALUE = new IElementType("Block scalar", YAMLLanguage.INSTANCE);

  IElementType SCALAR_KEY = new IElementType("scalar key", YAMLLanguage.INSTANCE);
  IElementType TEXT = new IElementType("text", YAMLLanguage.INSTANCE);
  IElementType SCALAR_STRING = new IElementType("scalar string", YAMLLanguage.INSTANCE);
  IElementType SCALAR_DSTRING = new IElementType("scalar dstring", YAMLLanguage.INSTANCE);
  IElementType SCALAR_BLOCK = new IElementType("block scalar text", YAMLLanguage.INSTANCE);
  IElementType COLON = new IElementType(":", YAMLLanguage.INSTANCE);
  IElementType SEQUENCE_MARKER = new IElementType("-", YAMLLanguage.INSTANCE);
  IElementType PUNCTUATION = new IElementType("punctuation", YAMLLanguage.INSTANCE);
  IElementType DOCUMENT_MARKER = new IElementType("---", YAMLLanguage.INSTANCE);
  IElementType COMMENT = new IElementType("comment", YAMLLanguage.INSTANCE);
  IElementType WHITESPACE = new IElementType("whitespace", YAMLLanguage.INSTANCE);
  IElementType EOL = new IElementType("Eol", YAMLLanguage.INSTANCE);

  TokenSet WHITESPACE_TOKENS = TokenSet.create(WHITESPACE, EOL);
  TokenSet COMMENTS = TokenSet.create(COMMENT);
}
