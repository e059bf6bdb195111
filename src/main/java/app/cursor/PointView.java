package app.cursor;

/**
 * A read-only view of a point.
 */
public interface PointView {
    /**
     * No setters, yet values may change, as MutablePoint's wrappers show.
     */
    double getX();

    double getY();
}
