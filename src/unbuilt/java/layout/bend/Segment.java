/*
 * Holds a line segment as its two endpoint points and answers two geometric queries about it: its
 * axis-aligned bounding box and whether it intersects another segment.
 */
package layout.bend;

import layout.geom.GeomUtil;
import layout.geom.Point;
import layout.geom.Rectangle;

/**
 * A class to represent a line segment in a plane.
 */
class Segment {
    final Point from;
    final Point to;

    Segment(double fx, double fy, double tx, double ty) {
        this(new Point(fx, fy), new Point(tx, ty));
    }

    Segment(Point from, Point to) {
        this.from = from;
        this.to = to;
    }

    Point getFrom() {
        return from;
    }

    double getFromX() {
        return from.x;
    }

    double getFromY() {
        return from.y;
    }

    Point getTo() {
        return to;
    }

    double getToX() {
        return to.x;
    }

    double getToY() {
        return to.y;
    }

    /** Returns the bounding box of this segment. */
    Rectangle bounds() {
        // The smaller coordinates form the box corner, so endpoint order doesn't matter; for
        // example, from (5,2) to (1,4) gives x=1, y=2, width 4, height 2.
        double x = (getFromX() < getToX()) ? getFromX() : getToX();
        double y = (getFromY() < getToY()) ? getFromY() : getToY();
        double width = Math.abs(getToX() - getFromX());
        double height = Math.abs(getToY() - getFromY());
        return new Rectangle(x, y, width, height);
    }

    boolean intersects(Segment seg) {
        // Passes the other segment's endpoints first, then this segment's, to the shared geometry
        // test.
        return GeomUtil.segmentsIntersect(seg.getFromX(), seg.getFromY(),
                seg.getToX(), seg.getToY(),
                getFromX(), getFromY(), getToX(),
                getToY());
    }
}
