package layout.bend;

import layout.geom.Point;

import java.util.Comparator;

/**
 * A very simple Comparator that compares two patches by their distance from
 * the given point.
 */
class PointDistanceComparator implements Comparator {

    private Point point;

    public PointDistanceComparator(Point point) {
        this.point = point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int compare(Object o1, Object o2) {
        Patch patch1 = (Patch) o1;
        Patch patch2 = (Patch) o2;

        //null patches come first
        if (patch1 == null) {
            if (patch2 == null) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if (patch2 == null) {
                return 1;
            }
        }

        //compute the absolute distances
        double a1 = 0;
        double a2 = 0;
        // A vertical patch is measured by its horizontal offset from the point and a horizontal
        // patch by its vertical offset, so only the distance across the patch counts.
        if (patch1.isVertical()) {
            //compute x-distance
            a1 = Math.abs(patch1.getX() - point.x);
        } else {
            //compute y-distance
            a1 = Math.abs(patch1.getY() - point.y);
        }
        if (patch2.isVertical()) {
            //compute x-distance
            a2 = Math.abs(patch2.getX() - point.x);
        } else {
            //compute y-distance
            a2 = Math.abs(patch2.getY() - point.y);
        }

        if (a1 < a2) {
            return -1;
        } else if (a1 > a2) {
            return 1;
        }
        return 0;
    }
}
