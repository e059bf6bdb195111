package app.cursor;

import java.awt.geom.Point2D;
import app.geom.Point;

/**
 * A mutable {@link PointHolder} implementation.
 */
public class MutablePoint implements PointHolder {
    private double x;
    private double y;
    public static int count;

    protected MutablePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * 
     * Creates a new mutable point with the given coordinates.
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     * @return a new mutable point
     */
    public static MutablePoint of(double x, double y) {
        return new MutablePoint(x, y);
    }

    /**
     * 
     * Creates a new mutable point from a {@code (x, y)} coordinate pair array.
     * @param array the x and y coordinates of the point
     * @return a new mutable point holding the array's coordinates
     */
    public static MutablePoint ofArray(double[] array) {
        // Reads only the first two entries; an array shorter than two throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        return new MutablePoint(array[0], array[1]);
    }

    /**
     * 
     * Creates a new mutable point from a point instance.
     * @param point the point instance holding the coordinates
     * @return a new mutable point holding the given point's coordinates
     */
    public static MutablePoint ofPoint(Point point) {
        // Copies the coordinates at call time; later changes to the source point are not seen.
        return new MutablePoint(point.x, point.y);
    }

    /**
     * 
     * Creates a new mutable point from a Point2D instance.
     * @param point the point instance holding the coordinates
     * @return a new mutable point holding the given point's coordinates
     */
    public static MutablePoint ofPoint2D(Point2D point) {
        return new MutablePoint(point.getX(), point.getY());
    }

    /**
     * 
     * Creates a new mutable point at origin (0, 0).
     * @return a new mutable point at origin
     */
    public static MutablePoint origin() {
        return new MutablePoint(0, 0);
    }

    /**
     * 
     * Wraps the given point instance as a read-only view.
     * 
     * @param point the point instance to wrap
     * @return a read-only view of the given point instance
     */
    public static PointView wrapPoint2D(Point2D point) {
        return new Point2DWrapper(point);
    }

    /**
     * 
     * Wraps the given point instance as a read-only view.
     * 
     * @param point the point instance to wrap
     * @return a read-only view of the given point instance
     */
    public static PointView wrapPoint(Point point) {
        return new PointWrapper(point);
    }

    /**
     * Keeps a reference instead of a copy, so reads always show the wrapped point's current
     * coordinates.
     */
    private static final class PointWrapper implements PointView {
        private final Point point;

        PointWrapper(Point point) {
            this.point = point;
        }

        public double getX() {
            return point.x;
        }

        public double getY() {
            return point.y;
        }
    }

    /**
     * Reads through to the Point2D on every call, so later changes to it are visible.
     */
    private static final class Point2DWrapper implements PointView {
        private final Point2D point2D;

        public Point2DWrapper(Point2D point2D) {
            this.point2D = point2D;
        }

        public double getX() {
            return point2D.getX();
        }

        public double getY() {
            return point2D.getY();
        }
    }
}
