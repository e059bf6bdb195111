// Stand-in for the IDE host: a PsiBuilder over a lexer's tokens, building the tree from its markers.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project project;
  private final CharSequence text;
  private final TokenSet whitespace;
  private final TokenSet comments;
  private final List<IElementType> types = new ArrayList<>();
  private final List<Integer> starts = new ArrayList<>();
  private final List<Object> production = new ArrayList<>();
  private int current;
  private MarkerImpl latestDone;

  public PsiBuilderImpl(Project project, ParserDefinition definition, Lexer lexer, CharSequence text) {
    this.project = project;
    this.text = text;
    this.whitespace = definition.getWhitespaceTokens();
    this.comments = definition.getCommentTokens();
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      types.add(lexer.getTokenType());
      starts.add(lexer.getTokenStart());
      lexer.advance();
    }
    starts.add(text.length());
    skipWhitespace();
  }

  /** Parses a whole file of the language into its tree. */
  public static FileElement parseFile(Project project, Language language, CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) {
      FileElement root = new FileElement(new IFileElementType(language));
      if (text.length() > 0) root.rawAddChild(new LeafPsiElement(new IElementType("TEXT", language), text));
      return root;
    }
    if (definition instanceof DirectTreeParserDefinition direct) return direct.buildTree(text);
    PsiBuilderImpl builder = new PsiBuilderImpl(project, definition, definition.createLexer(project), text);
    return (FileElement)definition.createParser(project).parse(definition.getFileNodeType(), builder);
  }

  private boolean isSkipped(IElementType type) {
    return whitespace.contains(type) || comments.contains(type);
  }

  private void skipWhitespace() {
    while (current < types.size() && isSkipped(types.get(current))) current++;
  }

  @Override
  public IElementType getTokenType() { return current < types.size() ? types.get(current) : null; }

  @Override
  public String getTokenText() {
    return current < types.size() ? text.subSequence(starts.get(current), starts.get(current + 1)).toString() : null;
  }

  @Override
  public void advanceLexer() {
    if (current < types.size()) current++;
    skipWhitespace();
  }

  @Override
  public boolean eof() { return current >= types.size(); }

  @Override
  public Marker mark() {
    MarkerImpl marker = new MarkerImpl(current);
    production.add(marker);
    return marker;
  }

  @Override
  public void error(String message) {
    mark().error(message);
  }

  @Override
  public LighterASTNode getLatestDoneMarker() { return latestDone; }

  @Override
  public IElementType lookAhead(int steps) {
    int index = current;
    for (int i = 0; i < steps && index < types.size(); i++) {
      index++;
      while (index < types.size() && isSkipped(types.get(index))) index++;
    }
    return index < types.size() ? types.get(index) : null;
  }

  @Override
  public int rawTokenIndex() { return current; }

  @Override
  public ASTNode getTreeBuilt() {
    MarkerImpl root = (MarkerImpl)production.get(0);
    root.startIndex = 0;
    // Stretches the root over every token, while the platform reports tokens left outside the root
    // element as an error.
    root.end.index = types.size();
    List<CompositeElement> stack = new ArrayList<>();
    int next = 0;
    CompositeElement result = null;
    for (int i = 0; i < production.size(); i++) {
      Object item = production.get(i);
      if (item instanceof MarkerImpl marker) {
        CompositeElement node = marker == root && marker.type instanceof IFileElementType ? new FileElement(marker.type) : new CompositeElement(marker.type);
        if (marker.errorMessage != null) node.setErrorDescription(marker.errorMessage);
        if (!stack.isEmpty()) {
          next = addTokens(stack.get(stack.size() - 1), next, marker.startIndex);
          stack.get(stack.size() - 1).rawAddChild(node);
        }
        else {
          result = node;
        }
        stack.add(node);
      }
      else {
        DoneMarker done = (DoneMarker)item;
        CompositeElement node = stack.remove(stack.size() - 1);
        next = addTokens(node, next, done.marker == root ? done.index : trimmedEnd(done.marker, next));
      }
    }
    return result;
  }

  private int trimmedEnd(MarkerImpl marker, int next) {
    return trimTrailing(marker.end.index, Math.max(next, marker.startIndex));
  }

  /** Moves an end index back over white space and comments, no further than floor. */
  private int trimTrailing(int end, int floor) {
    while (end > floor && isSkipped(types.get(end - 1))) end--;
    return end;
  }

  private int addTokens(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) parent.rawAddChild(createLeaf(types.get(i), text.subSequence(starts.get(i), starts.get(i + 1))));
    return Math.max(from, to);
  }

  private LeafElement createLeaf(IElementType type, CharSequence tokenText) {
    if (whitespace.contains(type)) return new PsiWhiteSpaceImpl(type, tokenText);
    if (comments.contains(type)) return new PsiCommentImpl(type, tokenText);
    return new LeafPsiElement(type, tokenText);
  }

  private final class DoneMarker {
    final MarkerImpl marker;
    int index;

    DoneMarker(MarkerImpl marker, int index) {
      this.marker = marker;
      this.index = index;
    }
  }

  private final class MarkerImpl implements Marker {
    int startIndex;
    IElementType type;
    String errorMessage;
    DoneMarker end;

    MarkerImpl(int startIndex) {
      this.startIndex = startIndex;
    }

    @Override
    public IElementType getTokenType() { return type; }

    @Override
    public int getStartOffset() { return starts.get(startIndex); }

    @Override
    public int getEndOffset() {
      return starts.get(trimTrailing(end == null ? current : end.index, startIndex));
    }

    @Override
    public Marker precede() {
      MarkerImpl marker = new MarkerImpl(startIndex);
      production.add(production.indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      production.remove(this);
    }

    @Override
    public void rollbackTo() {
      int index = production.indexOf(this);
      while (production.size() > index) production.remove(production.size() - 1);
      current = startIndex;
      if (latestDone != null && !production.contains(latestDone)) {
        latestDone = null;
        for (int i = production.size() - 1; i >= 0 && latestDone == null; i--) {
          if (production.get(i) instanceof DoneMarker done) latestDone = done.marker;
        }
      }
    }

    @Override
    public void done(IElementType type) {
      this.type = type;
      // Does not check that markers opened after this one are already done, a check the platform
      // makes.
      end = new DoneMarker(this, current);
      production.add(end);
      latestDone = this;
    }

    @Override
    public void error(String message) {
      errorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }
  }
}
