package layout.bend;

import layout.geom.GeomUtil;
import layout.geom.Point;
import layout.graph.DataProvider;
import layout.graph.EdgeCursor;
import layout.graph.ListCell;
import layout.graph.PathSideInfo;
import layout.graph.PointList;
import layout.stage.AbstractLayoutStage;
import layout.stage.LayoutGraph;
import layout.stage.Layouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A layout stage that removes the bends of collinear edge segments before the core layouter runs
 * and puts them back afterwards.
 */
public class CollinearBendHider extends AbstractLayoutStage {

    /**
     * Key under which a DataProvider on the graph marks the edges to process; when the graph has
     * no provider for it, every edge is processed.
     */
    public static final Object SELECTED_EDGES = "CollinearBendHider#SELECTED_EDGES";

    public static boolean enabled = false;

    /**
     * Constructs a new instance using the given core as delegate layout stage.
     */
    public CollinearBendHider(Layouter core) {
        super(core);
    }

    /**
     * Returns <code>true</code>.
     */
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * Removes the collinear bends of the edges marked in the DataProvider for the
     * {@link CollinearBendHider#SELECTED_EDGES} key (of all edges if there is none),
     * runs the core layouter and reinserts the removed bends.
     */
    public void doLayout(LayoutGraph graph) {
        //mark the collinear segments and remove them from the edge
        List lanes = new ArrayList();
        DataProvider selectedEdges = graph.getDataProvider(SELECTED_EDGES);
        EdgeCursor eit = graph.edges();
        while (eit.ok()) {
            // Assumes every path has at least two points; a path with fewer makes the second cell
            // null and fails on getInfo.
            PathSideInfo edge = eit.edge();
            if (selectedEdges == null || selectedEdges.getBool(edge)) {
                PointList path = graph.getPath(edge);
                ListCell segmentIt = path.firstCell();
                Point segmentPortA = (Point) segmentIt.getInfo();
                segmentIt = segmentIt.succ();
                Point segmentPortB = (Point) segmentIt.getInfo();

                // pointIndex counts the points of the original path seen so far, so a new lane
                // started at a kept bend records that bend's position in the original path.
                int pointIndex = 1;
                int pathLength = path.size();
                Lane currentLane = new Lane(edge, pointIndex);

                ListCell vertexIt = segmentIt.succ();
                while (vertexIt != null) {
                    Point vertexPoint = (Point) vertexIt.getInfo();

                    //compute if current segment is collinear
                    boolean collinear = GeomUtil.collinear(segmentPortA, vertexPoint, segmentPortB);
                    if (collinear) {
                        // Stores the absolute distance from the lane start to the removed bend;
                        // collectLane later divides it by the full lane length, e.g. 30 of 120
                        // becomes 0.25.
                        currentLane.offsets.add(new Double(segmentPortA.distanceTo(segmentPortB)));
                        //remove the middle bend, which lies on the lane
                        path.removeCell(vertexIt.pred());
                        segmentPortB = vertexPoint;
                    } else {
                        //if the segment is not collinear, we've reached the end of the current lane
                        collectLane(segmentPortA, segmentPortB, currentLane, lanes);
                        currentLane = new Lane(edge, pointIndex + 1);
                        segmentPortA = segmentPortB;
                        segmentPortB = vertexPoint;
                    }
                    vertexIt = vertexIt.succ();
                    pointIndex++;
                }
                //the last lane ends with the path
                if (!currentLane.isEmpty()) {
                    collectLane(segmentPortA, segmentPortB, currentLane, lanes);
                }

                //if path changed, replace it
                if (path.size() < pathLength) {
                    graph.setPath(edge, path);
                }
            }
            eit.next();
        }
        //run the core layouter
        getCoreLayouter().doLayout(graph);

        //put removed bends back on edges again
        Iterator laneIt = lanes.iterator();
        while (laneIt.hasNext()) {
            Lane lane = (Lane) laneIt.next();
            PathSideInfo edge = lane.edge;

            //get the current start- and end-point of the lane's segment
            PointList path = graph.getPath(edge);
            Point portA = (Point) path.first();
            ListCell vertexIt = path.firstCell();
            int index = lane.index;
            // Walks lane.index cells so vertexIt ends on the lane's end point and portA on the
            // point just before it, which is the lane's start.
            while (vertexIt != null && index > 0) {
                if (index == 1) {
                    portA = (Point) vertexIt.getInfo();
                }
                vertexIt = vertexIt.succ();
                --index;
            }

            // If the path now has fewer points than the lane needs, the lane is dropped and its
            // bends are not restored.
            if (vertexIt != null) {
                Point portB = (Point) vertexIt.getInfo();
                //reinsert collinear bends on the lane with offset encoding
                Iterator oi = lane.offsets.iterator();
                while (oi.hasNext()) {
                    double off = ((Double) oi.next()).doubleValue();
                    // Places the bend at the same fraction along the new segment, e.g. offset 0.25
                    // on (0,0)-(100,0) gives (25,0).
                    Point newPoint = new Point(
                            portA.x + off * (portB.x - portA.x),
                            portA.y + off * (portB.y - portA.y));
                    // Inserting each bend before the lane end keeps the bends in the order they
                    // were removed, which is their order along the lane.
                    path.insertBefore(newPoint, vertexIt);
                }
                graph.setPath(edge, path);
            }
        }
    }

    /**
     * Normalizes the offsets of the given lane by the distance of the segment endpoints and
     * stores the lane, unless it holds no offsets.
     */
    private void collectLane(Point segmentPortA, Point segmentPortB, Lane currentLane, List lanes) {
        // Lanes without removed bends are not stored, since there is nothing to put back.
        if (!currentLane.isEmpty()) {
            currentLane.normalizeOffsets(segmentPortA, segmentPortB);
            lanes.add(currentLane);
        }
    }

    /**
     * A simple data class for persisting collinear lanes, a sequence of segments along one path
     * which is straight.
     */
    private static class Lane {

        int index;
        PathSideInfo edge;
        /**
         * The distances of the removed bend points from the start of the lane; after
         * normalization the fractions of the lane's length.
         */
        List offsets = new ArrayList();

        public Lane(PathSideInfo edge, int index) {
            this.index = index;
            this.edge = edge;
        }

        public boolean isEmpty() {
            return offsets.isEmpty();
        }

        /**
         * If the two points coincide, the offsets stay absolute distances, so reinsertion then
         * multiplies by them unscaled.
         */
        public void normalizeOffsets(Point p1, Point p2) {
            double length = p1.distanceTo(p2);
            if (length > 0) {
                List newOffsets = new ArrayList();

                Iterator it = offsets.iterator();
                while (it.hasNext()) {
                    //divide by the length
                    double value = ((Double) it.next()).doubleValue() / length;
                    //add the normalized value
                    newOffsets.add(new Double(value));
                }

                //replace the offsets
                offsets = newOffsets;
            }
        }
    }
}
