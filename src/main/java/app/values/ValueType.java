package app.values;

import app.cursor.NumberUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of simple value types.
 *
 */
public final class ValueType implements Comparable {

  /**
   * Must be declared before the constants below: static initializers run in textual order, and
   * each constructor call puts into this map.
   */
  private static final Map byLabel = new HashMap();

  public static final ValueType INT = new ValueType("INT", 1);

  public static final ValueType LONG = new ValueType("LONG", 2);

  public static final ValueType FLOAT = new ValueType("FLOAT", 3);

  public static final ValueType DOUBLE = new ValueType("DOUBLE", 4);

  public static final ValueType STRING = new ValueType("STRING", 5);

  public static final ValueType BOOLEAN = new ValueType("BOOLEAN", 6);

  /**
   * COMPLEX has rank 0, so it sorts before INT even though it is declared last.
   */
  public static final ValueType COMPLEX = new ValueType("COMPLEX", 0);

  private final String label;
  private final int rank;
  private ValueType(String label, int rank){
    this.rank = rank;
    this.label = label;
    byLabel.put(label, this);
  }

  /**
   * Returns the name of this enumeration value.
   */
  public String toString() {
    return label;
  }
  
  /**
   * Backed by the HashMap, so iteration order is not rank order; sort the result if an order is
   * needed.
   */
  public static Collection allValues() {
    return byLabel.values();
  }
  
  public String getLabel() {
    return label;
  }
  
  public int compareTo(Object o) {
  	ValueType t = (ValueType)o;
  	// Ordering follows rank, not declaration order or label. Passing a non-ValueType throws
  	// ClassCastException.
  	return NumberUtils.compare(rank, t.rank);
  }
  
  /**
   * Returns the enumeration constant of this type with the specified label.
   *
   * @param label the name of the constant to return.
   * @throws IllegalArgumentException if this enumeration type has no constant with
   * the specified name.
   * @throws NullPointerException if <code>label</code> is <code>null</code>.
   */
  public static ValueType fromLabel(String label) {
    if (label == null) {  
      throw new NullPointerException("String value must not be null");
    }  
    
    // Lookup is exact and case sensitive, so "int" is rejected while "INT" is accepted.
    if (!byLabel.containsKey(label)) {
      throw new IllegalArgumentException("Unknown String value "+label+" for enumeration");
    } else {
      return (ValueType)byLabel.get(label);
    }
  }


}
