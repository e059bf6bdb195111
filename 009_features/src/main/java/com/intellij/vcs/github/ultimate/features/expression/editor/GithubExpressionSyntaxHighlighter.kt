package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionLexer

class GithubExpressionSyntaxHighlighter : SyntaxHighlighterBase() {

  override fun getHighlightingLexer(): Lexer {
    // Returns a new lexer on each call, since lexers keep state and must not be shared.
    return GithubExpressionLexer()
  }

  override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> {
    // A token type missing from the map gets no highlighting attributes.
    return pack(ourMap[tokenType])
  }
}
