package app.values.graphml;

import a.j.Port;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import a.e.b.core.ElementHandler;
import a.e.b.core.ParseContext;
import a.e.b.core.ParseException;
import a.e.b.core.Precedence;

/**
 * Base class for wrapping typed XML elements.
 */
public abstract class TypedElementHandler extends ElementHandler {
  public static boolean checked;

  /**
   * Create the typed element handler.
   */
  protected TypedElementHandler() {
    // Handlers built on this base use the default precedence and are optional, so a missing typed
    // element is not an error.
    super(Precedence.DEFAULT);
    setRequired(false);
  }

  /**
   * Determines whether or not the specified element matches its type.
   * @param element The element to test.
   * @return Whether or not the specified element matches its type.
   */
  public boolean matchesType(Element element) {
    int primary = Flags.primary;
    int secondary = Flags.secondary;
    boolean result;
    String typeName = null;
    NamedNodeMap atts = element.getAttributes();
    // Only the last attribute named yfiles.type (compared case-insensitively) counts; an element
    // without one leaves typeName null.
    for (int i = 0; i < atts.getLength(); i++) {
      Node att = atts.item(i);
      result = "yfiles.type".equals(att.getNodeName().toLowerCase());
      // When Flags.secondary is set, the result for the first attribute alone is returned and
      // later attributes are never examined.
      if(secondary != 0) {
        return(result);
      }
      if (result) {
        typeName = att.getNodeValue();
      }
      if(secondary != 0) {
        break;
      }
    }
    String expected = typeName;
    if(primary == 0) {
      // With no yfiles.type attribute there is nothing to compare, so the element cannot match.
      if(expected == null) {
        result = false;
        return(result);
      }
      expected = getTypeName();
    }
    // With Flags.primary set, expected is still the attribute value, so any element that has the
    // attribute matches; if it lacks the attribute, this throws NullPointerException.
    result = expected.equals(typeName);
    if(primary != 0) {
      return(result);
    }
    return result;
  }

  /**
   * Get the type name that is used to bind instances of this class to type declarations in the file.
   * @return The type name that is used to bind instances of this class to type declarations in the file.
   */
  protected abstract String getTypeName();

  /**
   * Parses the first child element found.
   *
   * @return The item created for the first child element of <code>node</code> or <code>null</code>.
   * @param node The node whose first child shall be parsed.
   * @param context The current context.
   */
  protected Object parseFirstChild(ParseContext context, Node node) throws ParseException {
    int primary = Flags.primary;
    int secondary = Flags.secondary;
    NodeList list = node.getChildNodes();
    if (list != null) {
      // Text, comment and other non-element children are skipped; the first element child found is
      // parsed.
      for (int i = 0; i < list.getLength(); i++) {
        Node child = list.item(i);
        int nodeType = child.getNodeType();
        if(primary == 0) {
          if (nodeType == Node.ELEMENT_NODE) {
            return createItem(context, child);
          }
        }
        // When either flag is set, the loop stops after the first child regardless of its type,
        // and the method returns null.
        if(primary != 0 || secondary != 0) {
          break;
        }
      }
    }
    return null;
  }

  /**
   * Called when a child element has been parsed.
   *
   * @param context The current context.
   * @param parent  The parent object of the value.
   * @param value   The value that has been created for <code>node</code>.
   */
  protected void onChildValue(ParseContext context, Object parent, Object value) throws ParseException {
    // do nothing
  }

  /**
   * Is called before parsing begins.
   * @param context The context used during parsing.
   */
  public void initialize(ParseContext context) throws ParseException
  {
    //do nothing
  }

  /**
   * Creates the item used for wrapping graphml representation of specified element.
   * @param context The current parser context.
   * @param node The node to parse.
   * @return The item wrapping the graphml representation.
   */
  private Object createItem(ParseContext context, Node node) throws ParseException
  {
    // The item is not created here; the current context object is filled and returned, so it must
    // be a Port or a ClassCastException follows.
    Port item = (Port) context.getCurrent();
    parseElement(item, node, context);
    return item;
  }
  /**
   * Fills the specified item from the graphml representation of specified element.
   * @param item The item to fill.
   * @param node The node to parse.
   * @param context The current parser context.
   */
  protected abstract void parseElement(Port item, Node node, ParseContext context) throws ParseException;
}
