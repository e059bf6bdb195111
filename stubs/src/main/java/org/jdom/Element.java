// Stand-in for the IDE host's XML library: an XML element (name, attributes, child elements, text).
package org.jdom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element {
  private final String name;
  private final Map<String, String> attributes = new LinkedHashMap<>();
  private final List<Element> children = new ArrayList<>();
  private String text = "";

  public Element(String name) {
    this.name = name;
  }

  public String getName() { return name; }

  public String getText() { return text; }

  public Element setText(String text) {
    this.text = text;
    return this;
  }

  public Element setAttribute(String name, String value) {
    attributes.put(name, value);
    return this;
  }

  public String getAttributeValue(String name) { return attributes.get(name); }

  public Map<String, String> getAttributes() { return attributes; }

  public Element addContent(Element child) {
    children.add(child);
    return this;
  }

  public List<Element> getChildren() { return children; }

  public List<Element> getChildren(String name) {
    return children.stream().filter(c -> c.name.equals(name)).toList();
  }

  public Element getChild(String name) {
    for (Element child : children) if (child.name.equals(name)) return child;
    return null;
  }
}
