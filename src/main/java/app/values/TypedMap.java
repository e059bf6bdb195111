package app.values;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation that uses a Map to store Objects of different Classes.
 */
public final class TypedMap implements TypedStore {
  private Map entries;
 
  /**
   * Creates a new, empty TypedMap instance.
   * The Map is initialized as a java.util.HashMap instance.
   */
  public TypedMap() {
    this(new HashMap());
  }

  /**
   * Creates a TypedMap instance that uses the given Map to store entries.
   *
   * @param map The Map that shall be used to store entries.
   *
   * @exception IllegalArgumentException If the given <code>map</code> 
   * is <code>null</code>.
   */
  public TypedMap(Map map) {
    if (map == null) {
      throw new IllegalArgumentException("map must not be null");
    }
    // The given map is kept as is, not copied, so later changes to it through other references
    // show up here.
    entries = map;
  }

  /**
   * A null value is stored under any key, so containsKey can be true while get returns null. A
   * non-null value must be an instance of the key class, which lets callers cast what get returns
   * to the key type.
   */
  public void put(Class key, Object value) {
    if (value == null) {
      entries.put(key, value);
    } else if (key.isInstance(value)) {
      entries.put(key, value);
    } else {
      throw new IllegalArgumentException("Value not of type!");
    }
  }

  public Object get(Class key) {
    return entries.get(key);
  }

  public boolean containsKey(Class key) {
    return entries.containsKey(key);
  }

  public void remove(Class key) {
    entries.remove(key);
  }
}
