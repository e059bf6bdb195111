// Stand-in for the IDE host: the base of hand-written lexers.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer { }
