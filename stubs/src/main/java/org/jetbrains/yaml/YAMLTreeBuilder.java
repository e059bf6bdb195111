// Stand-in for the IDE host's YAML support: turns SnakeYAML's node tree (with offsets) into a syntax tree.
package org.jetbrains.yaml;

import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree from the nodes SnakeYAML composes and their start and end offsets, and fills the
 * text between nodes with tokens from gap. The plugin instead lexes and parses the text itself.
 */
final class YAMLTreeBuilder {
  private final String text;

  private record Child(int start, int end, TreeElement element) { }

  YAMLTreeBuilder(String text) {
    this.text = text;
  }

  FileElement build() {
    FileElement root = new FileElement(YAMLElementTypes.FILE);
    List<Node> documents = new ArrayList<>();
    try {
      LoaderOptions options = new LoaderOptions();
      options.setAllowDuplicateKeys(true);
      for (Node node : new Yaml(options).composeAll(new StringReader(text))) if (node != null) documents.add(node);
    }
    catch (RuntimeException e) {
      // On any SnakeYAML error no document is kept, so the file holds only gap tokens. The
      // plugin's parser still builds documents, with error elements, for broken text.
      documents.clear();
    }
    List<Integer> separators = new ArrayList<>();
    separators.add(0);
    for (int i = text.indexOf("---"); i >= 0; i = text.indexOf("---", i + 3)) {
      if ((i == 0 || text.charAt(i - 1) == '\n') && i > 0) separators.add(i);
    }
    separators.add(text.length());
    List<Child> children = new ArrayList<>();
    for (Node node : documents) {
      int start = node.getStartMark().getIndex();
      int segment = 0;
      while (segment + 1 < separators.size() - 1 && separators.get(segment + 1) <= start) segment++;
      int from = separators.get(segment), to = trim(from, separators.get(segment + 1));
      if (!children.isEmpty() && children.get(children.size() - 1).end > from) continue;
      CompositeElement document = new CompositeElement(YAMLElementTypes.DOCUMENT);
      fill(document, from, to, List.of(value(node)));
      children.add(new Child(from, to, document));
    }
    fill(root, 0, text.length(), children);
    return root;
  }

  private int trim(int start, int end) {
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    return end;
  }

  private static boolean absent(Node node) {
    return node instanceof ScalarNode scalar && scalar.getScalarStyle() == DumperOptions.ScalarStyle.PLAIN
           && node.getStartMark().getIndex() == node.getEndMark().getIndex();
  }

  private Child value(Node node) {
    int start = node.getStartMark().getIndex(), end = trim(start, node.getEndMark().getIndex());
    if (node instanceof ScalarNode scalar) {
      IElementType type, leaf;
      switch (scalar.getScalarStyle()) {
        case SINGLE_QUOTED -> { type = YAMLElementTypes.SCALAR_QUOTED_STRING; leaf = YAMLElementTypes.SCALAR_STRING; }
        case DOUBLE_QUOTED -> { type = YAMLElementTypes.SCALAR_QUOTED_STRING; leaf = YAMLElementTypes.SCALAR_DSTRING; }
        case LITERAL, FOLDED -> { type = YAMLElementTypes.SCALAR_BLOCK_VALUE; leaf = YAMLElementTypes.SCALAR_BLOCK; }
        default -> { type = YAMLElementTypes.SCALAR_PLAIN_VALUE; leaf = YAMLElementTypes.TEXT; }
      }
      CompositeElement element = new CompositeElement(type);
      element.putUserData(org.jetbrains.yaml.psi.impl.YAMLScalarImpl.VALUE, scalar.getValue());
      element.rawAddChild(new LeafPsiElement(leaf, text.substring(start, end)));
      return new Child(start, end, element);
    }
    if (node instanceof MappingNode mapping) {
      CompositeElement element = new CompositeElement(YAMLElementTypes.MAPPING);
      List<Child> pairs = new ArrayList<>();
      for (NodeTuple tuple : mapping.getValue()) pairs.add(keyValue(tuple));
      fill(element, start, end, pairs);
      return new Child(start, end, element);
    }
    if (node instanceof SequenceNode sequence) {
      CompositeElement element = new CompositeElement(YAMLElementTypes.SEQUENCE);
      List<Child> items = new ArrayList<>();
      boolean block = sequence.getFlowStyle() == DumperOptions.FlowStyle.BLOCK;
      for (Node item : sequence.getValue()) {
        int itemStart = item.getStartMark().getIndex();
        if (block) {
          int dash = itemStart - 1;
          while (dash >= start && Character.isWhitespace(text.charAt(dash))) dash--;
          if (dash >= start && text.charAt(dash) == '-') itemStart = dash;
        }
        CompositeElement itemElement = new CompositeElement(YAMLElementTypes.SEQUENCE_ITEM);
        int itemEnd;
        if (absent(item)) {
          itemEnd = itemStart + 1;
          fill(itemElement, itemStart, itemEnd, List.of());
        }
        else {
          Child value = value(item);
          itemEnd = value.end;
          fill(itemElement, itemStart, itemEnd, List.of(value));
        }
        items.add(new Child(itemStart, itemEnd, itemElement));
      }
      fill(element, start, end, items);
      return new Child(start, end, element);
    }
    CompositeElement element = new CompositeElement(YAMLElementTypes.SCALAR_PLAIN_VALUE);
    element.rawAddChild(new LeafPsiElement(YAMLElementTypes.TEXT, text.substring(start, end)));
    return new Child(start, end, element);
  }

  private Child keyValue(NodeTuple tuple) {
    Node key = tuple.getKeyNode(), value = tuple.getValueNode();
    int start = key.getStartMark().getIndex(), keyEnd = trim(start, key.getEndMark().getIndex());
    CompositeElement element = new CompositeElement(YAMLElementTypes.KEY_VALUE_PAIR);
    String keyText = key instanceof ScalarNode scalar ? scalar.getValue() : text.substring(start, keyEnd);
    element.putUserData(org.jetbrains.yaml.psi.impl.YAMLKeyValueImpl.KEY_TEXT, keyText);
    List<Child> children = new ArrayList<>();
    children.add(new Child(start, keyEnd, new LeafPsiElement(YAMLElementTypes.SCALAR_KEY, text.substring(start, keyEnd))));
    int end;
    if (absent(value) || value.getStartMark().getIndex() < keyEnd) {
      int colon = text.indexOf(':', keyEnd);
      end = colon < 0 ? keyEnd : colon + 1;
    }
    else {
      Child child = value(value);
      children.add(child);
      end = child.end;
    }
    fill(element, start, end, children);
    return new Child(start, end, element);
  }

  /** Adds the children in order and tokens for the text between them. */
  private void fill(CompositeElement parent, int start, int end, List<Child> children) {
    int at = start;
    for (Child child : children) {
      if (child.start < at || child.end > end) continue;
      gap(parent, at, child.start);
      parent.rawAddChild(child.element);
      at = child.end;
    }
    gap(parent, at, end);
  }

  private void gap(CompositeElement parent, int start, int end) {
    int i = start;
    while (i < end) {
      char c = text.charAt(i);
      int j = i + 1;
      IElementType type;
      if (c == '\n' || c == '\r') {
        type = YAMLElementTypes.EOL;
      }
      else if (c == ' ' || c == '\t') {
        while (j < end && (text.charAt(j) == ' ' || text.charAt(j) == '\t')) j++;
        type = YAMLElementTypes.WHITESPACE;
      }
      else if (c == '#') {
        while (j < end && text.charAt(j) != '\n') j++;
        type = YAMLElementTypes.COMMENT;
      }
      else if (text.startsWith("---", i) && i + 3 <= end) {
        j = i + 3;
        type = YAMLElementTypes.DOCUMENT_MARKER;
      }
      else if (c == ':') {
        type = YAMLElementTypes.COLON;
      }
      else if (c == '-') {
        type = YAMLElementTypes.SEQUENCE_MARKER;
      }
      else if ("{}[],?".indexOf(c) >= 0) {
        type = YAMLElementTypes.PUNCTUATION;
      }
      else {
        while (j < end && !Character.isWhitespace(text.charAt(j))) j++;
        type = YAMLElementTypes.TEXT;
      }
      String token = text.substring(i, j);
      if (type == YAMLElementTypes.EOL || type == YAMLElementTypes.WHITESPACE) parent.rawAddChild(new PsiWhiteSpaceImpl(type, token));
      else if (type == YAMLElementTypes.COMMENT) parent.rawAddChild(new PsiCommentImpl(type, token));
      else parent.rawAddChild(new LeafPsiElement(type, token));
      i = j;
    }
  }
}
