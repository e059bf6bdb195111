// Stand-in for the IDE host's XML elements: an attribute.
package org.jdom;

public class Attribute {
  private final String name;
  private String value;

  /**
   * Names and values go unchecked here, unlike JDOM, which throws on an illegal XML name or value.
   */
  public Attribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value; }
}
