package layout.stage;

import layout.graph.DataMap;
import layout.graph.NodeCursor;
import layout.graph.PathElement;
import layout.graph.PathList;
import layout.geom.NodeSize;
import layout.geom.PointD;

/**
 * A layout stage that ensures that all nodes have at least a minimum width and
 * height.
 */
public class MinimumNodeSizeStage extends LayoutStage {
  private double minWidth;
  private double minHeight;
  
  public static boolean applied;

  
  /**
   * Creates an instance of this stage with specified minimum width and height.
   */
  public MinimumNodeSizeStage( StageContext context,double width, double height) {
    minHeight = height;
    minWidth = width;
    setContext(context);
  }
  /**
   * Creates an instance of this stage with default minimum width and height.
   */
  public MinimumNodeSizeStage(StageContext context) {
    this(context,1, 1);
  }

  /**
   * Returns whether the given graph is accepted by this stage.
   */
  public boolean canLayout(LayoutGraph graph) {
    return accepts(graph);
  }

  /**
   * Temporarily enlarges all nodes that are smaller than the minimum size,
   * runs the core layout and then restores the original sizes while keeping
   * the new node locations.
   */
  public void doLayout(LayoutGraph graph) {
	 DataMap sizes = graph.getSizeMap();
    PathList list = new PathList();


    // Only nodes smaller than the minimum in either dimension are enlarged; each keeps its larger
    // dimension, so a 0.5 x 3 node with minimum 1 x 1 becomes 1 x 3.
    for(NodeCursor nc = graph.nodeCursor();nc.valid();nc.next()){
      PathElement node = nc.current();
      NodeSize size = graph.getSize(node);
      if (size.getWidth() < minWidth || size.getHeight() < minHeight) {
        // The original size is stored before resizing so the later loop can put it back.
        sizes.put(node, size);
        graph.resize(node, Math.max(minWidth, size.getWidth()), Math.max(minHeight, size.getHeight()));
        list.add(node);
     }
    }
    // The core layout runs while the enlarged sizes are in place, so it places nodes as if they
    // had the minimum size.
    finish(graph);
    for(NodeCursor nc = list.cursor();nc.valid();nc.next()){
      PathElement node = nc.current();
      NodeSize size = (NodeSize) sizes.get(node);
      // The location is read before the size is reset and written again afterwards, so shrinking
      // back does not move the node.
      PointD p = graph.getLocation(node);
      graph.setSize(node, size);
      graph.setLocation(node, p);
    }
    graph.restoreSizes(sizes);
    
  }
}
