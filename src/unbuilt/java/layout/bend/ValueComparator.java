package layout.bend;

import layout.graph.DataProvider;
import layout.graph.PathElement;
import layout.graph.PathSideInfo;

import java.util.Comparator;

/**
 * A Comparator for edges by the costs stored for their ends opposite to a given node.
 */
class ValueComparator implements Comparator {

    private PathElement node;
    private DataProvider map;

    public ValueComparator(PathElement _node, DataProvider _map) {
        node = _node;
        map = _map;
    }

    public int compare(Object a, Object b) {
        PathSideInfo inA = (PathSideInfo) a;
        PathSideInfo inB = (PathSideInfo) b;

        //get the endpoints of the edges
        PathElement peA = inA.opposite(node);
        PathElement peB = inB.opposite(node);

        //get the cost entries of the respective endpoints
        PathCosts.Entry entA = (PathCosts.Entry) map.get(peA);
        PathCosts.Entry entB = (PathCosts.Entry) map.get(peB);

        //get the actual costs of the two endpoints
        double costA = ((PathCosts.Value) entA.getValue()).cost;
        double costB = ((PathCosts.Value) entB.getValue()).cost;

        if (costA < costB) {
            return -1;
        }
        if (costA > costB) {
            return 1;
        }
        return 0;
    }
}
