// Stand-in for the IDE host's XML elements: a named element with attributes, child elements and text.
package org.jdom;

import java.util.ArrayList;
import java.util.List;

public class Element {
  private final String name;
  private final List<Attribute> attributes = new ArrayList<>();
  private final List<Element> children = new ArrayList<>();
  private String text = "";

  public Element(String name) {
    this.name = name;
  }

  public String getName() { return name; }

  public List<Attribute> getAttributes() { return attributes; }

  public String getAttributeValue(String attributeName) {
    for (Attribute attribute : attributes) if (attribute.getName().equals(attributeName)) return attribute.getValue();
    return null;
  }

  public Element setAttribute(String attributeName, String value) {
    for (Attribute attribute : attributes) {
      if (attribute.getName().equals(attributeName)) {
        attribute.setValue(value);
        return this;
      }
    }
    attributes.add(new Attribute(attributeName, value));
    return this;
  }

  public List<Element> getChildren() { return children; }

  public List<Element> getChildren(String childName) {
    List<Element> result = new ArrayList<>();
    for (Element child : children) if (child.name.equals(childName)) result.add(child);
    return result;
  }

  public Element getChild(String childName) {
    for (Element child : children) if (child.name.equals(childName)) return child;
    return null;
  }

  public Element addContent(Element child) {
    // A child that already has a parent is still added here, where JDOM throws an
    // IllegalAddException.
    children.add(child);
    return this;
  }

  public int getContentSize() { return children.size() + (text.isEmpty() ? 0 : 1); }

  public String getText() { return text; }

  /**
   * Child elements are kept here, unlike JDOM, whose setText replaces all content, child elements
   * included.
   */
  public Element setText(String text) {
    this.text = text == null ? "" : text;
    return this;
  }

  @Override
  public String toString() { return "[Element: <" + name + "/>]"; }
}
