package app.graph;

/**
 * Reads and writes a value of a target object.
 */
public interface MutableDataAccessor {
    /**
     * Each type has its own set overload; AbstractMutableAccessor ignores all of them.
     */
    void set(Object target, Object value);

    Object get(Object target);

    void set(Object target, boolean value);

    boolean getBool(Object target);

    void set(Object target, double value);

    double getDouble(Object target);

    void set(Object target, int value);

    int getInt(Object target);
}
