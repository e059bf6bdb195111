package layout.bend;

import app.cursor.NumberUtils;
import layout.graph.PathSideInfo;
import layout.stage.LayoutGraph;
import layout.stage.PortConstraint;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A Comparator for edges by a score derived from their ends and their port constraints.
 */
class PatchCostComparator implements Comparator {

    /** Add this to an edge's value when its source node has been represented. **/
    private static final int SOURCE_PENALTY = -128;
    /** Add this to an edge's value when its target node has been represented. **/
    private static final int TARGET_PENALTY = -64;
    /** Base score of a fixed port. **/
    private static final int FIXED_PENALTY = -16;
    /** Base score of a port that is not fixed. **/
    private static final int PORT_PENALTY = -4;
    private static final int LOOSE_PENALTY = -1;
    /** Neutral value. **/
    private static final int NO_PENALTY = 0;

    private LayoutGraph graph;
    private PatchRouter layouter;

    public PatchCostComparator(LayoutGraph graph, PatchRouter layouter) {
        this.graph = graph;
        this.layouter = layouter;
    }

    /**
     * For two edges, the method returns a number whose sign depends on
     * which edge is greater than the other. It follows the <code>Comparator</code>
     * convention.
     * An edge's value is lowered if its source or else its target has been represented,
     * and by the lowest score of the port constraints at each of its ends.
     */
    public int compare(Object a, Object b) {
        PathSideInfo pa = (PathSideInfo) a;
        PathSideInfo pb = (PathSideInfo) b;

        int valueA = edgePenalty(pa);
        int valueB = edgePenalty(pb);

        return NumberUtils.compare(valueA, valueB);
    }

    private int edgePenalty(PathSideInfo pa) {
        int score = NO_PENALTY;

        //if source has already been represented, subtract a penalty
        boolean charged = this.layouter.isRepresented(pa.source());
        if (charged) {
            score += SOURCE_PENALTY;
        } else {
            //if target has already been represented, subtract a penalty
            charged = this.layouter.isRepresented(pa.target());
            if (charged) {
                score += TARGET_PENALTY;
            }
        }

        //penalize both ports
        score += portPenalty(PortLookup.getPorts(graph, pa, true));
        score += portPenalty(PortLookup.getPorts(graph, pa, false));

        return score;
    }

    private int portPenalty(Collection ports) {
        if (ports == null || ports.isEmpty()) {
            return NO_PENALTY;
        }
        int value = NO_PENALTY;
        for (Iterator it = ports.iterator(); it.hasNext(); ) {
            // Each port scores -16 if fixed or -4 otherwise, raised by one per set flag out of 1,
            // 2, 4 and 8; e.g. a fixed port with two flags gives -14.
            int score = NO_PENALTY;
            PortConstraint port = (PortConstraint) it.next();
            if (port.isFixed()) {
                //subtract a penalty
                score += FIXED_PENALTY;
            } else {
                score += PORT_PENALTY;
            }
            if (port.hasFlag(1)) {
                ++score;
            }
            if (port.hasFlag(2)) {
                ++score;
            }
            if (port.hasFlag(8)) {
                ++score;
            }
            if (port.hasFlag(4)) {
                ++score;
            }
            //keep the lowest score of all ports
            value = Math.min(score, value);
        }
        return value;
    }
}
