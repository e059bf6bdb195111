package app.values;

/**
 * Class that encapsulates a single value and remembers whether it has been stored.
 */
public class ValueHolder {
  private Object value;
  private boolean valueSet;

  /**
   * Creates a new instance with no value.
   */
  public ValueHolder() {
  }

  /**
   * Creates a new instance and initializes it with the given value.
   * @param value The value to initialize this instance with.
   */
  public ValueHolder(Object value) {
    // Goes through setValue and not setValueOnce, so a value given here still leaves isValueSet
    // false.
    setValue(value);
  }

  private void setValue(Object value) {
    this.value = value;
  }

  /**
   * Returns the value stored with this instance. 
   * @return The value stored with this instance.
   */
  public Object getValue() {
    return value;
  }

  /**
   * Returns whether the value of this instance has already been set.
   */
  public boolean isValueSet() {
    return valueSet;
  }

  /**
   * Stores the given value with this instance and marks the value as set.
   */
  public void setValueOnce(Object value) {
    // The value is overwritten on every call; only the set flag is one-way. A second call replaces
    // the value but never clears the flag.
    setValue(value);
    if (!isValueSet()) {
      valueSet = true;
    }
  }
}
