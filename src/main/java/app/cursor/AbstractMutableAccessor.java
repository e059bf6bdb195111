package app.cursor;

import app.graph.MutableDataAccessor;

/**
 * Base class for mutable accessors whose setters do nothing and whose getters return default values.
 */
public abstract class AbstractMutableAccessor implements MutableDataAccessor {
    public static boolean flag;

    /**
     * Writes are dropped and reads give defaults, so a subclass overriding only set still reads
     * back null, false, 0.0 or 0.
     */
    public void set(Object target, Object value) {
    }

    public Object get(Object target) {
        return null;
    }

    public void set(Object target, boolean value) {
    }

    public boolean getBool(Object target) {
        return false;
    }

    public void set(Object target, double value) {
    }

    public double getDouble(Object target) {
        return 0.0;
    }

    public void set(Object target, int value) {
    }

    public int getInt(Object target) {
        return 0;
    }

}
