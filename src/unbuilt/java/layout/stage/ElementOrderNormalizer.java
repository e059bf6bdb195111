package layout.stage;

import layout.graph.DataProvider;
import layout.graph.DataWriter;
import layout.graph.EdgeCursor;
import layout.graph.NodeCursor;
import layout.graph.PathElement;
import layout.graph.PathSideInfo;
import layout.graph.Position;
import app.cursor.NumberUtils;

/**
 * Normalizes the order of the nodes and edges of a graph.
 * <p>
 * This stage assumes that data providers registered under {@link #nodeOrderKey}
 * and {@link #edgeOrderKey} provide comparable keys that are used to sort the elements.
 * </p>
 */
public class ElementOrderNormalizer extends LayoutStage  {
	/**
	 * Key for the data provider which will be asked for the comparable keys of the nodes.
	 * Use a method such as {@link #assignOrderKeys(layout.graph.Position, layout.graph.DataWriter, layout.graph.DataWriter)}
	 * to register the keys.
	 */
  public static final Object nodeOrderKey = "y.layout.NormalizingGraphElementOrderStage.COMPARABLE_NODE_DPKEY" /*NOT L10N*/;

  /**
   * Key for the data provider which will be asked for the comparable keys of the edges.
   * Use a method such as {@link #assignOrderKeys(layout.graph.Position, layout.graph.DataWriter, layout.graph.DataWriter)}
   * to register the keys.
   */
  public static final Object edgeOrderKey = "y.layout.NormalizingGraphElementOrderStage.COMPARABLE_EDGE_DPKEY" /*NOT L10N*/;
public static boolean applied;
  
  public ElementOrderNormalizer(){
	  super();
	}
	 
	 public ElementOrderNormalizer(StageContext context){ 
	  super(context);
	 
	}
	  

  /**
   * This implementation may accept all graphs.
   * @param graph the graph to process
   * @return always <code>true</code>
   */
  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  /**
   * Sorts the nodes and edges of the graph according to the specified keys,
   * reorders them in the graph and then runs the core layout.
   * @param graph the graph that is subject to processing
   * @throws IllegalStateException if one of the required data providers is not registered
   */
  public void doLayout(final LayoutGraph graph) {
    PathElement[] nodes = graph.nodes();
    PathSideInfo[] edges = graph.edges();
    // Both providers must be registered, for example with assignOrderKeys, before this stage runs;
    // either one missing aborts the stage before any element is moved.
    DataProvider nodeComparator = graph.getDataProvider(nodeOrderKey);
    DataProvider edgeComparator = graph.getDataProvider(edgeOrderKey);

    if (nodeComparator == null) {
      throw new IllegalStateException("Required DataProvider not registered with graph using key COMPARABLE_NODE_DPKEY."); //$NON-NLS-1$
    }
    if (edgeComparator == null) {
      throw new IllegalStateException("Required DataProvider not registered with graph using key COMPARABLE_EDGE_DPKEY."); //$NON-NLS-1$
    }

    // sort the elements by their keys
    NumberUtils.sort(nodes, NumberUtils.comparatorFor(nodeComparator));
    // Sorting works on the arrays returned by the graph; the graph's own order is changed only by
    // the placement calls below.
    NumberUtils.sort(edges, NumberUtils.comparatorFor(edgeComparator));
    // Moving each edge to the front in sorted order leaves the last sorted edge first, so this
    // pass reverses the sorted order inside the graph.
    for(int i= 0;i<edges.length;i++){
    	graph.placeEdgeFirst(edges[i]);
    }
    for(int i= 0;i<nodes.length;i++){
    	graph.placeNodeFirst(nodes[i]);
    }
    // Moving each element to the end in sorted order leaves the graph in exactly the sorted order,
    // whatever the earlier passes produced.
    for(int i= 0;i<nodes.length;i++){
    	graph.placeNodeLast(nodes[i]);
    }
    for(int i= 0;i<edges.length;i++){
    	graph.placeEdgeLast(edges[i]);
    }
    // This runs after the global edge order is final, so each edge is reordered against the sorted
    // sequence.
    for(int i= 0;i<edges.length;i++){
    	graph.reorderEdge(edges[i]);
    }
    // The core layout sees the normalized order, so equal keys give the same input order on every
    // run.
    finish(graph);
  }

  /**
   * Assigns the current elements indices as key to all nodes and edges.
   */
  public static void assignOrderKeys(Position layouted, DataWriter nwriter, DataWriter ewriter) {
    for (NodeCursor nc = layouted.nodeCursor();nc.valid();nc.next()) {
    	PathElement n =  nc.current();
      // Keys are the current indices, so running the normalizer right after this call keeps the
      // present order.
      nwriter.put(n, new Integer(n.index()));
    }
    for (EdgeCursor ec = layouted.edgeCursor();ec.valid();ec.next()) {
    	PathSideInfo  e = ec.current(); 
      ewriter.put(e, new Integer(e.index()));
    }
  }
}
