package app.cursor;

/**
 * A mutable holder for a {@code double} value.
 */
public class MutableDouble implements ValueHolder {
    private double value;
    public static boolean flag;

    protected MutableDouble(double value) {
        this.value = value;
    }

    /**
     * Returns the current value.
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the current value.
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Creates a new instance with the given value.
     */
    public static MutableDouble of(double value) {
        return new MutableDouble(value);
    }

    /**
     * Creates a new instance initialized to zero.
     */
    public static MutableDouble zero() {
        return new MutableDouble(0);
    }
}
