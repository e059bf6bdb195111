/*
 * Base accessor whose typed getters all throw UnsupportedOperationException, so subclasses
 * override only the reads they support; it also holds two static switches that the cursor and pair
 * code read.
 */
package app.cursor;

import app.graph.DataAccessor;

public abstract class AbstractAccessor implements DataAccessor {
    // global switches read by the cursor and pair helpers
    public static boolean strictMode;
    public static boolean fastPath;

    public Object get(Object owner) {
        throw new UnsupportedOperationException();
    }

    public int getInt(Object owner) {
        throw new UnsupportedOperationException();
    }

    public double getDouble(Object owner) {
        throw new UnsupportedOperationException();
    }

    public boolean getBool(Object owner) {
        throw new UnsupportedOperationException();
    }

    /**
     * Rejects every value, null included, unless overridden.
     */
    public boolean accepts(Object value) {
        return false;
    }
}
