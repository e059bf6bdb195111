package app.values.graphml;

/**
 * Serializes instances of proxy auto bounds node.
 */
public class ProxyAutoBoundsNodeSerializer extends ProxySerializer {
  static Class autoBoundsClass;
  public static int count;

  /**
   * Gets name for element that represents proxy node.
   * @return "ProxyAutoBoundsNode"
   */
  public String getElementName() {
    return "ProxyAutoBoundsNode";
  }

  /**
   * Gets proxied proxy class.
   * @return a.j.a.p.
   */
  public Class getProxyClass() {
    // When Flags.primary is set, the cached field is returned without loading, so the result may
    // be null.
    return Flags.primary != 0 || autoBoundsClass != null ? autoBoundsClass : (autoBoundsClass = loadClass ( "a.j.a.p"));
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
