package app.graph.transform;

import a.c.x;
import a.f.n.gb;
import a.f.n.j;
import a.f.n.k;
import a.f.n.m;
import a.f.n.n;
import a.f.n.o;
import a.f.n.r;
import a.f.n.t;

/**
 * Predefined configurations that assign a layout value to every node of a
 * tree before the given layouter runs on the graph.
 */
abstract class TreeLayoutStrategy {
	protected a.f.o root;
	protected a.f.n.d layout;
	protected a.c.x nodeValues;
	
	public static final TreeLayoutStrategy
		leftAligned = new TreeLayoutStrategy() {
			@Override
			protected void setup() {
				super.setup();

				r layout =
						new r();
				layout.a(k.c_.a_3);
				layout.a(1);

				applyToSubtree(a.a.kb.h(root), layout);
			}
		},

		rightAligned = new TreeLayoutStrategy() {
			@Override
			protected void setup() {
				super.setup();

				r layout =
						new r(k.b_.b, k.b_.b);
				layout.a(k.c_.a_3);
				layout.a(1);

				applyToSubtree(a.a.kb.h(root), layout);
			}
		},

		fixedWidth = new TreeLayoutStrategy() {
			@Override
			protected void setup() {
				super.setup();

				o layout =
						new o();
				layout.a(20.0);

				// Only this strategy installs its layout on the layouter. It assigns no per-node
				// values.
				super.layout.a(layout);
			}
		},

		balancedSplit = new TreeLayoutStrategy() {
			@Override protected void setup() {
				super.setup();

				a.c.e rootElt = a.a.kb.h(root);

				t leftLayout =
						new t(k.b_.c);
				leftLayout.a(k.c_.a_3);

				t rightLayout =
						new t();
				rightLayout.a(k.c_.a_3);

				n rootLayout =
						new n(k.b_.a_3, leftLayout, rightLayout);
				
				setValue(rootElt, rootLayout);

				// Integer division puts the extra child on the right. With 5 children, half is 2,
				// so 2 go left and 3 go right.
				int half = rootElt.e() / 2;
				// Reassigns root to the graph of rootElt. runLayout lays out and clears this.root,
				// so that graph is the one used.
				root = (a.f.o) rootElt.g();

				// The first half of the root's children go left, the rest right.
				int i = 0;
				for (a.c.d edge = rootElt.h(); edge != null; edge = edge.i()) {
					a.c.e elt = edge.f();

					if (i < half)
						applyToSubtree(elt, leftLayout);
					else
						applyToSubtree(elt, rightLayout);

					i++;
				}
			}
		},

		centeredSplit = new TreeLayoutStrategy() {
			@Override
			protected void setup() {
				super.setup();

				a.c.e rootElt = a.a.kb.h(root);

				t top0Layout =
						new t(k.b_.e);
				top0Layout.a(k.c_.b);

				t top1Layout =
						new t();
				top1Layout.a(k.c_.b);

				n bars0Layout =
						new n(k.b_.a_3, top0Layout, top1Layout);
				bars0Layout.c((byte) 1);

				setValue(rootElt, bars0Layout);

				// Get the two child elements; throws if there are other than two.
				if (rootElt.e() != 2)
					throw new IllegalStateException(
							"May only be used with a binary tree.");

				a.c.e leftElt = rootElt.h().f();
				a.c.e rightElt = rootElt.h().i().f();

				t bottom0Layout =
						new t(k.b_.b);
				bottom0Layout.a(k.c_.b);

				t bottom1Layout =
						new t(k.b_.d);
				bottom1Layout.a(k.c_.b);

				n middlesLayout =
						new n(k.b_.c, bottom0Layout, bottom1Layout);
				// Both middle nodes share one layout object. The outer nodes reuse the same two
				// layouts in each half.
				setValue(leftElt, middlesLayout);
				setValue(rightElt, middlesLayout);

				r leftBars1Layout =
						new r(k.b_.b, k.b_.b);
				leftBars1Layout.a(k.c_.b);
				leftBars1Layout.a(1);

				r rightBars1Layout =
						new r(k.b_.d, k.b_.d);
				rightBars1Layout.a(k.c_.b);
				rightBars1Layout.a(1);

				// Get the two child elements; throws if there are other than two.
				if (leftElt.e() != 2)
					throw new IllegalStateException(
							"May only be used with a binary tree.");

				// Get the two child elements; throws if there are other than two.
				if (rightElt.e() != 2)
					throw new IllegalStateException(
							"May only be used with a binary tree.");

				a.c.e leftLeftElt = leftElt.h().f();
				a.c.e leftRightElt = leftElt.h().i().f();

				applyToSubtree(leftLeftElt, leftBars1Layout);
				applyToSubtree(leftRightElt, rightBars1Layout);

				a.c.e rightLeftElt = rightElt.h().f();
				a.c.e rightRightElt = rightElt.h().i().f();

				applyToSubtree(rightLeftElt, leftBars1Layout);
				applyToSubtree(rightRightElt, rightBars1Layout);
			}
		},

		reversedSplit = new TreeLayoutStrategy() {
			@Override
			protected void setup() {
				super.setup();

				a.c.e rootElt = a.a.kb.h(root);

				r top0Layout =
						new r(k.b_.d, k.b_.d);
				top0Layout.a(k.c_.b);
				top0Layout.a(1);

				r top1Layout =
						new r(k.b_.b, k.b_.b);
				top1Layout.a(k.c_.b);
				top1Layout.a(1);

				n bars0Layout =
						new n(k.b_.a_3, top0Layout, top1Layout);

				setValue(rootElt, bars0Layout);

				// Get the two child elements; throws if there are other than two.
				if (rootElt.e() != 2)
					throw new IllegalStateException(
							"May only be used with a binary tree.");

				a.c.e leftElt = rootElt.h().f();
				a.c.e rightElt = rootElt.h().i().f();

				applyToSubtree(leftElt, top0Layout);
				applyToSubtree(rightElt, top1Layout);
			}
		},

		stackedRows = new TreeLayoutStrategy() {
			@Override
			protected void setup() {
				super.setup();

				a.c.e rootElt = a.a.kb.h(root);

				m bars0Layout =
						new m();
				setValue(rootElt, bars0Layout);

				o leftClearLayout =
						new o(k.b_.c);

				o rightClearLayout =
						new o();

				t leftPixelsLayout =
						new t(k.b_.c);
				leftPixelsLayout.a(k.c_.a_3);

				t rightPixelsLayout =
						new t();
				rightPixelsLayout.a(k.c_.a_3);

				int half = rootElt.e() / 2;
				root = (a.f.o) rootElt.g();

				// The first half of the root's children go left, the rest right;
				// their descendants get the matching second value.
				int i = 0;
				for (a.c.d edge = rootElt.h(); edge != null; edge = edge.i()) {
					a.c.e elt = edge.f();

					if (i < half) {
						setValue(elt, leftPixelsLayout);
						// Descendants get a different value from the child itself. applyToSubtree
						// would have overwritten the child's value.
						applyToDescendants(elt, leftClearLayout);
					} else {
						setValue(elt, rightPixelsLayout);
						applyToDescendants(elt, rightClearLayout);
					}

					i++;
				}
			}
		};

	protected TreeLayoutStrategy() {
	}

	protected void setValue(a.c.e elt, gb layout) {
		nodeValues.a(elt, layout);
	}

	/**
	 * Recurses once per tree level, so a very deep tree can exhaust the stack. Writing to a node
	 * again overwrites its earlier value.
	 */
	protected void applyToSubtree(a.c.e elt, gb layout) {
		setValue(elt, layout);
		applyToDescendants(elt, layout);
	}

	protected void applyToDescendants(a.c.e elt, gb layout) {
		for (a.c.d curChildInfo = elt.h(); curChildInfo != null;
				curChildInfo = curChildInfo.i()) {
			a.c.e child = curChildInfo.f();
			applyToSubtree(child, layout);
		}
	}

	class LayoutValueLookup extends a.i.p {
		@Override
		public Object get(Object key) {
			// Returns c() for k values and l() for j values. Any other value, or a node without
			// one, gives null.
			gb val = (gb) nodeValues.get(key);

			if (val instanceof k)
				return ((k) val).c();

			if (val instanceof j)
				return ((j) val).l();

			return null;
		}
	}

	/**
	 * Runs init, the layouter, then cleanup. Cleanup is in a finally block, so the node values and
	 * lookup attached to the graph are removed even if setup or the layouter throws. The fields are
	 * cleared only after a normal return.
	 */
	public final void runLayout(a.f.n.d layout, a.f.o root) {
		try {
			init(layout, root);
			layout.doLayout(this.root);
		} finally {
			clearLayoutState(this.root);
		}

		this.layout = null;
		this.root = null;
	}

	/**
	 * Subclasses call this first. It creates the node-value map and registers it and the lookup on
	 * the graph before any setValue call, since setValue writes into nodeValues.
	 */
	protected void setup() {
		this.nodeValues = root.B();

		root.a(a.f.n.d.w, nodeValues);
		root.a(a.f.n.d.y, new LayoutValueLookup());
	}

	/**
	 * On a graph with no nodes, setup is skipped and no values or lookup are attached.
	 * clearLayoutState still runs afterwards and finds nothing of its own to remove.
	 */
	public void init(a.f.n.d layout, a.f.o root) {
		this.root = root;
		this.layout = layout;
		
		// If the graph has no nodes, leave it unmodified.
		if (root.j() == 0)
			return;

		setup();
	}

	/**
	 * Handles the map registered in setup: it is handed back to the graph only if it is an x, then
	 * both registrations are removed.
	 */
	public static void clearLayoutState(a.c.q root) {
		a.c.k layoutInfo = root
				.c(a.f.n.d.w);

		if (layoutInfo != null && layoutInfo instanceof x)
			root.a((x) layoutInfo);

		root.j(a.f.n.d.w);
		root.j(a.f.n.d.y);
	}
}
