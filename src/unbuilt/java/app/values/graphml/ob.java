package app.values.graphml;

import a.j.Port;

import org.w3c.dom.Node;

import a.e.b.core.ParseContext;
import a.e.b.core.ParseException;

/**
 * Parses a graphics element from graphml representation.
 */
public class ob extends TypedElementHandler
{
  static Class fallbackClass;
  public static boolean active;

  /**
   * The type name of this element
   */
  public String getTypeName() {
    return "portgraphics";
  }

  /**
   * Fills the specified item from the graphml representation of specified element.
   * @param item The item to fill.
   * @param node The node to parse.
   * @param context The current parser context.
   */
  public void parseElement(Port item, Node node, ParseContext context)
          throws ParseException {
    int primary = Flags.primary;
    Node configNode = node.getAttributes().getNamedItem("configuration");
    // The configuration is applied only when Flags.primary is zero; the selected attribute below
    // is read in every case.
    if(primary == 0) {
      if (configNode == null)
        throw new ParseException("Missing attribute configuration for element Graphics.");
      try
      {
        item.setConfiguration(configNode.getNodeValue());
      }
      catch(IllegalArgumentException iae)
      {
        a_ fallback = (a_)context.lookup(
                fallbackClass != null ? fallbackClass : (fallbackClass = loadClass ( "app.values.graphml.ob$a_")));
        if(fallback != null) {
          fallback.handle(item, node, context);
        } else
        {
          throw new ParseException("Unknown configuration " + configNode.getNodeValue(), iae);
        }
      }
    }
    Node attributeNode = node.getAttributes().getNamedItem("selected");
    if(attributeNode != null) {
      // Any value other than a case-insensitive "true" leaves the item unselected.
      item.setSelected(Boolean.valueOf(attributeNode.getNodeValue()).booleanValue());
    }
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class surfaces as an Error rather than a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static interface a_
  {
    public void handle(Port item, Node node, ParseContext context);
  }
}
