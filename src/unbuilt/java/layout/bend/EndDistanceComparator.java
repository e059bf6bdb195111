package layout.bend;

import layout.graph.PathElement;
import layout.graph.PathSideInfo;

import java.util.Comparator;

/**
 * A Comparator for edges at a common node.
 * The edges are compared by the positions of their opposite ends.
 */
class EndDistanceComparator implements Comparator {

    private final PatchRouter owner;
    private final PathElement v;
    private final Patch patch;
    private final PathElement source;

    EndDistanceComparator(PatchRouter _owner, PathElement _v, PathElement _source, Patch _patch) {
        this.owner = _owner;
        this.v = _v;
        this.source = _source;
        this.patch = _patch;
    }

    /**
     * This method receives two edges.
     * For each edge the end opposite to the given node is chosen, and its position is taken
     * from its patch or, if it has none, from the source or target anchor.
     * The edge with the greater position is regarded to be "greater" than the other.
     */
    public int compare(Object a, Object b) {
        //get the endpoints of the respective edges
        PathElement pa = ((PathSideInfo) a).opposite(v);
        PathElement pb = ((PathSideInfo) b).opposite(v);

        //query the patch data for the respective endpoints
        Patch patchA = (Patch) owner.patches.get(pa);
        Patch patchB = (Patch) owner.patches.get(pb);

        //get the positions of the given endpoints
        double distA = 0;
        if (patchA == null) {
            //use the source or target anchor instead
            PathElement ce = (pa == source) ? owner.sourceAnchor : owner.targetAnchor;
            //get the coordinate of that anchor
            distA = (patch.isVertical()) ? owner.coordinates.getY(ce) : owner.coordinates.getX(ce);
        } else {
            //get the center of the patch
            distA = 0.5 * (patchA.getStart() + patchA.getEnd());
        }
        double distB = 0;
        if (patchB == null) {
            //use the source or target anchor instead
            PathElement ce = (pb == source) ? owner.sourceAnchor : owner.targetAnchor;
            //get the coordinate of that anchor
            distB = (patch.isVertical()) ? owner.coordinates.getY(ce) : owner.coordinates.getX(ce);
        } else {
            //get the center of the patch
            distB = 0.5 * (patchB.getStart() + patchB.getEnd());
        }

        //the greater position is the greater edge
        if (distA > distB) {
            return 1;
        } else if (distA < distB) {
            return -1;
        } else {
            return 0;
        }
    }
}
