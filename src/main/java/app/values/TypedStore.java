package app.values;

/**
 * Stores at most one value per class.
 */
public interface TypedStore {
  /**
   * The raw Class key does not tie the value's type to it.
   */
  void put(Class key, Object value);

  Object get(Class key);

  boolean containsKey(Class key);

  void remove(Class key);
}
