package layout.stage;

import layout.graph.EdgeCursor;
import layout.graph.PathElement;
import layout.graph.PathSideInfo;
import layout.graph.PlacementList;
import layout.geom.LabelData;
import layout.geom.NodeSize;
import layout.geom.PointD;

public class LabelPlacer implements LabelTemplate {
	// The layouter needed in order to determine the position of the label.
	// The node which the label is for.
	private LayoutGraph layouter;
	private PathElement node;
	private boolean busy;
	public static int state;

	/**
	 * Creates a new instance of LabelPlacer
	 */
	public LabelPlacer(LayoutGraph layouter, PathElement node) {
		this.layouter = layouter;
		this.node = node;
	}

	public Object getData() {
		return null;
	}

	/**
	 * Computes the position of the specified label within the given bounds and
	 * ignores possible intersections with other elements of the drawing. If the
	 * node has neighbors, the label is moved away from their average direction.
	 */
	public LabelData computePosition(NodeSize labelSize, Bounds ly_bounds,
			Object data) {
		double x = ly_bounds.getX()
				+ (ly_bounds.getWidth() - labelSize.getWidth()) / 2d;
		double y = ly_bounds.getY()
				+ (ly_bounds.getHeight() - labelSize.getHeight()) / 2d;

		// the busy flag guards against re-entrant calls
		if (!busy && node != null && node.degree() > 0) {
		// The flag stays set while neighbor positions are read, so a nested call on this instance
		// falls through to the centered position instead of recursing.
		busy = true;
		try {
		double xv = 0;
			double yv = 0;
			for (EdgeCursor ec = node.edges(); ec.valid(); ec.next()) {
				PathSideInfo edge = ec.current();
				PathElement other = edge.opposite(node);
				// The sum points from the neighbors toward this node; dividing by the degree gives
				// the mean offset away from the neighbors.
				double dx = (layouter.getX(node) - layouter.getX(other));
				double dy = (layouter.getY(node) - layouter.getY(other));
				xv += dx;
				yv += dy;
			}
			xv /= node.degree();
			yv /= node.degree();
		
		
		// When neighbor offsets cancel out, for example two neighbors at opposite sides, there is
		// no direction, so the label takes the same centered position as a node without edges.
		if(xv == 0 && yv == 0){
		
		return new LabelData(new PointD(x, y + labelSize.getHeight()),
					labelSize);
		}
		
			double len = Math.sqrt(xv * xv + yv * yv);
			// The node's diagonal plus 10 sets how far the label moves; a 30 x 40 node pushes it
			// 60 units along the unit direction (xv/len, yv/len).
			double dist = Math.sqrt(layouter.getWidth(node)
					* layouter.getWidth(node) + layouter.getHeight(node)
					* layouter.getHeight(node));
			PointD pos = new PointD(x + xv * (dist + 10) / len, y + (yv
					* (dist + 10) / len) + labelSize.getHeight());
			return new LabelData(pos, labelSize);
		}
		finally{
			// Reset in finally so an exception cannot leave the instance stuck in the fallback
			// path.
			busy = false;
		}
		}
		return new LabelData(new PointD(x, y + labelSize.getHeight()),
				labelSize);
		
	}

	public Object getPlacement(LabelData labelData, Bounds ly_bounds) {
		return null;
	}

	public PlacementList createPlacements(LabelInfo label_info, Bounds ly_bounds) {
		PlacementList placements = new PlacementList();
		// The owner's size is used as the label size, and computePosition receives no data object.
		LabelData ly_data = computePosition(label_info.getOwner().getSize(),
				ly_bounds, null);
		placements.add(new PlacementItem(ly_data, null, label_info, false));
		return placements;
	}

}
