// Stand-in for the IDE host: the runtime of generated-style parsers (sections, pins, error messages) over a PsiBuilder.
package com.intellij.lang.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Sections: {@code enter_section_} opens a marker (and a frame), {@code exit_section_} closes it. A
 * successful or pinned section is kept (done with its type, or dropped when it has none); a failed
 * unpinned one is rolled back. {@code _LEFT_} wraps the node done last before the section,
 * {@code _COLLAPSE_} keeps a node of the same extends set instead of wrapping it. A pinned section
 * that failed gets an error element "X expected, got 'y'" at the failure offset; an exit with an
 * {@code eatMore} condition takes the remaining tokens into an error element.
 */
public class GeneratedParserUtilBase {
  /**
   * Only these three modifiers exist here, while the platform also has _LEFT_INNER_, _AND_, _NOT_
   * and _UPPER_.
   */
  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;

  private static final int MAX_RECURSION_LEVEL = 1000;

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  private static final Key<ErrorState> ERROR_STATE = Key.create("GeneratedParserUtilBase.ErrorState");

  private static final class Frame {
    int position;
    int modifiers;
    IElementType elementType;
    String name;
    int variantsAtEnter;
    LighterASTNode left;
  }

  private static final class ErrorState {
    TokenSet[] extendsSets = new TokenSet[0];
    final Deque<Frame> frames = new ArrayDeque<>();
    final List<String> variants = new ArrayList<>();
    int variantsPosition = -1;
    int errorReportedAt = -1;
  }

  private static ErrorState state(PsiBuilder builder) {
    ErrorState state = builder.getUserData(ERROR_STATE);
    if (state == null) {
      state = new ErrorState();
      builder.putUserData(ERROR_STATE, state);
    }
    return state;
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    if (extendsSets != null) state.extendsSets = extendsSets;
    builder.putUserData(ERROR_STATE, state);
    // Returns the given builder itself, while the platform wraps it in its own builder subclass.
    return builder;
  }

  public static TokenSet create_token_set_(IElementType... types) {
    return TokenSet.create(types);
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  // ---- tokens and expected variants

  public static void addVariant(PsiBuilder builder, String text) {
    ErrorState state = state(builder);
    int position = builder.rawTokenIndex();
    if (position < state.variantsPosition) return;
    if (position > state.variantsPosition) {
      state.variants.clear();
      state.variantsPosition = position;
      for (Frame frame : state.frames) frame.variantsAtEnter = 0;
    }
    state.variants.add(text);
  }

  private static void addVariant(PsiBuilder builder, IElementType type) {
    addVariant(builder, tokenName(type));
  }

  private static String tokenName(IElementType type) {
    String name = type.toString();
    return name.matches("[A-Z_]+") ? name : "'" + name + "'";
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) return true;
    addVariant(builder, token);
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    IElementType current = builder.getTokenType();
    for (IElementType token : tokens) if (current == token) return true;
    if (frameName != null && !frameName.isEmpty()) addVariant(builder, frameName);
    else for (IElementType token : tokens) addVariant(builder, token);
    return false;
  }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) {
    // The platform's version also answers true while code completion runs, and this stub has no
    // completion state.
    return nextTokenIs(builder, token);
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    addVariant(builder, token);
    return false;
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
    return consumeToken(builder, token);
  }

  // ---- simple sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (!result) marker.rollbackTo();
    else if (elementType != null) marker.done(elementType);
    else marker.drop();
  }

  // ---- sections with frames

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    ErrorState state = state(builder);
    Frame frame = new Frame();
    frame.position = builder.rawTokenIndex();
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.variantsAtEnter = state.variantsPosition == frame.position ? state.variants.size() : 0;
    if ((modifiers & _LEFT_) != 0) frame.left = builder.getLatestDoneMarker();
    state.frames.push(frame);
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, IElementType elementType,
                                   boolean result, boolean pinned, Parser eatMore) {
    ErrorState state = state(builder);
    Frame frame = state.frames.pop();
    IElementType type = elementType != null ? elementType : frame.elementType;
    if (!result && !pinned) {
      if (frame.name != null && builder.rawTokenIndex() == frame.position && state.variantsPosition == frame.position) {
        // a named section that took nothing stands for its alternatives in the message
        while (state.variants.size() > frame.variantsAtEnter) state.variants.remove(state.variants.size() - 1);
        state.variants.add(frame.name);
      }
      marker.rollbackTo();
      return;
    }
    if (!result && (eatMore == null || builder.eof())) reportError(builder, state);
    if (eatMore != null && !builder.eof()) {
      PsiBuilder.Marker rest = builder.mark();
      String message = state.errorReportedAt == builder.rawTokenIndex() ? "unexpected '" + builder.getTokenText() + "'"
                                                                        : expectedMessage(builder, state);
      while (!builder.eof() && eatMore.parse(builder, level + 1)) builder.advanceLexer();
      rest.error(message);
    }
    close(builder, state, frame, marker, type);
  }

  private static void close(PsiBuilder builder, ErrorState state, Frame frame, PsiBuilder.Marker marker, IElementType type) {
    if (type == null) {
      marker.drop();
      return;
    }
    if ((frame.modifiers & _LEFT_) != 0 && frame.left instanceof PsiBuilder.Marker left) {
      marker.drop();
      left.precede().done(type);
      return;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0) {
      LighterASTNode last = builder.getLatestDoneMarker();
      if (last != null && last.getStartOffset() == marker.getStartOffset() && last.getEndOffset() == marker.getEndOffset()
          && sameExtendsSet(state, type, last.getTokenType())) {
        marker.drop();
        return;
      }
    }
    marker.done(type);
  }

  private static boolean sameExtendsSet(ErrorState state, IElementType a, IElementType b) {
    for (TokenSet set : state.extendsSets) if (set.contains(a) && set.contains(b)) return true;
    return false;
  }

  private static void reportError(PsiBuilder builder, ErrorState state) {
    if (state.errorReportedAt == builder.rawTokenIndex()) return;
    builder.mark().error(expectedMessage(builder, state));
  }

  private static String expectedMessage(PsiBuilder builder, ErrorState state) {
    state.errorReportedAt = builder.rawTokenIndex();
    String got = builder.eof() ? "got end of file" : "got '" + builder.getTokenText() + "'";
    if (state.variantsPosition != builder.rawTokenIndex() || state.variants.isEmpty()) {
      return builder.eof() ? "unexpected end of file" : "unexpected '" + builder.getTokenText() + "'";
    }
    Set<String> expected = new LinkedHashSet<>(state.variants);
    List<String> list = new ArrayList<>(expected);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) sb.append(i == list.size() - 1 ? " or " : ", ");
      sb.append(list.get(i));
    }
    return sb.append(" expected, ").append(got).toString();
  }
}
