package app.cursor;

/**
 * Holds a {@code double} value that can be read and set.
 */
public interface ValueHolder {
    /**
     * A plain double, so NaN and infinities can be held.
     */
    double getValue();

    void setValue(double value);
}
