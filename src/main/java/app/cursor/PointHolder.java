package app.cursor;

/**
 * A point whose coordinates can be set.
 */
public interface PointHolder extends PointView {
    /**
     * Adds only setters; reads come from PointView, so any holder also works as a view.
     */
    void setX(double x);

    void setY(double y);
}
