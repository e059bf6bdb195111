package app.graph;

/**
 * Reads a value of an owner object.
 */
public interface DataAccessor {
    /**
     * AbstractAccessor's defaults throw for every one of these readers.
     */
    Object get(Object owner);

    int getInt(Object owner);

    double getDouble(Object owner);

    boolean getBool(Object owner);
}
