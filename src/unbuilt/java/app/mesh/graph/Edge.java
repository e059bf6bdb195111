/*
 * Models one edge of a mesh cell: two bounding spans, a start and end side, and the segments the
 * edge breaks into. The constructor fixes the ordered sides the edge passes through and inserts a
 * turning side where needed. Segments, their kind and the last segment index are built on the
 * first call to getSegments or getKind and then cached. Most methods branch on Switches.state and
 * Switches.mode; these comments follow the path taken when both are 0.
 */
package app.mesh.graph;

import app.mesh.Tile;
import app.path.PathSideInfo;
import app.path.SegmentList;

public class Edge
{
   /**
    * Sentinel for a kind not yet computed; getKind compares against it to decide whether segments
    * must be built.
    */
   private static final byte UNSET = -1;
   /**
    * Kinds set by buildSegments: NONE for a single segment, ONE or THREE for three segments around
    * a turn (THREE when start and end sides differ), TWO for two segments when the bounds face
    * opposite ways, FOUR when a bound is missing.
    */
   public static final byte KIND_NONE = 0;
   public static final byte KIND_ONE = 1;
   public static final byte KIND_TWO = 2;
   public static final byte KIND_THREE = 3;
   public static final byte KIND_FOUR = 4;
   private final PathSideInfo key;
   private final Region cell;
   private Span lowerBound;
   private Span upperBound;
   private final Tile startSide;
   private final Tile endSide;
   private int index;
   /**
    * Index given to the first segment, and the coordinate index adjustBounds reads for the lower
    * bound.
    */
   private int offset;
   private final Tile[] sides;
   private byte kind = UNSET;
   private SegmentRef segmentRef;
   private SegmentList segments;
   private Point startPoint;
   private Point endPoint;
   private PairKey cachedPair;
   SegmentList pendingSegments;
   public static int created;

   /**
    * Bounds and sides are assigned before computeSides runs because it reads them; the sides stay
    * fixed even if the bounds change later.
    */
   public Edge(PathSideInfo key, Region cell, Span lowerBound, Span upperBound, Tile startSide, Tile endSide, int offset) {
      this.key = key;
      this.cell = cell;
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.startSide = startSide;
      this.endSide = endSide;
      this.offset = offset;
      this.sides = this.computeSides();
   }

   SegmentRef getSegmentRef() {
      SegmentRef result = this.segmentRef;
      if(Switches.state == 0) {
         if(result == null) {
            this.segmentRef = new SegmentRef(this);
         }

         result = this.segmentRef;
      }

      return result;
   }

   /**
    * Counts steps between sides, so one, two or three sides give 0, 1 or 2.
    */
   public int getSideCount() {
      return this.sides.length - 1;
   }

   /**
    * Collapses the lower bound onto the node's coordinate at offset and the upper onto the one at
    * index, keeping position and direction, then makes a new SegmentRef. The node's key must be
    * this edge's key, compared by identity. Index is 0 until segments are built, so building them
    * first matters; with offset 5 and index 7, coordinates 5 and 7 are read.
    */
   void adjustBounds(Node node) {
      int state = Switches.state;
      if(node.getKey() != this.key) {
         throw new RuntimeException("edgeInfo does not match edge!");
      }

      Span bound = this.lowerBound;
      if(state == 0) {
         if(bound != null) {
            double value = node.coordinateAt(this.offset).value();
            this.lowerBound = new Span(value, value, this.lowerBound.position(), this.lowerBound.isReversed());
         }

         bound = this.upperBound;
      }

      if(bound != null) {
         double value = node.coordinateAt(this.index).value();
         this.upperBound = new Span(value, value, this.upperBound.position(), this.upperBound.isReversed());
      }

      this.segmentRef = new SegmentRef(this);
   }

   // Sides the edge runs along; a turning side is inserted between start and end where needed.
   private Tile[] computeSides() {
      int state = Switches.state;
      Tile side = this.startSide;
      if(state == 0) {
         if(side == null) {
            return new Tile[]{this.endSide};
         }

         side = this.endSide;
         if(side == null) {
            return new Tile[]{this.startSide};
         }

         side = this.startSide;
         // Same side at both ends: aligned bounds keep that one side, otherwise a turn is
         // inserted, rotated right or left as shouldFlip decides; both bounds must be non-null
         // here.
         if(side == this.endSide) {
            if(this.upperBound.isAlignedWith(this.lowerBound)) {
               return new Tile[]{this.startSide};
            }

            Tile turn;
            if(shouldFlip(this.lowerBound, this.startSide, this.upperBound)) {
               turn = this.startSide.rotateRight();
            } else {
               turn = this.startSide.rotateLeft();
            }

            return new Tile[]{this.startSide, turn, this.endSide};
         }

         // A turn is added only when the end side equals the start side's center; any other pair
         // gives a two-side edge.
         side = side.center();
      }

      if(side != this.endSide) {
         return new Tile[]{this.startSide, this.endSide};
      }

      Tile turn;
      if(state == 0 && shouldFlip(this.lowerBound, this.startSide, this.upperBound)) {
         turn = this.startSide.rotateRight();
      } else {
         turn = this.startSide.rotateLeft();
      }

      return new Tile[]{this.startSide, turn, this.endSide};
   }

   /**
    * Joins the sides in order with no separator.
    */
   public String toString() {
      int state = Switches.state;
      int mode = Switches.mode;
      StringBuffer buffer = new StringBuffer();
      int i = 0;
      StringBuffer result;
      outer:
      while(true) {
         int done;
         if(i < this.sides.length) {
            result = buffer.append(this.sides[i]);
            if(mode != 0) {
               break;
            }

            i++;
            done = 0;
         } else {
            done = 1;
         }

         while(true) {
            if(done == 0) {
               if(mode != 0) {
                  done = 1;
                  continue;
               }

               continue outer;
            }

            if(state == 0) {
               result = buffer;
               break;
            }

            done = 0;
         }

         break;
      }

      return result.toString();
   }

   Tile[] getSides() {
      return this.sides;
   }

   /**
    * Kind is only set by buildSegments, so an unset kind forces the segments to be built.
    */
   public byte getKind() {
      byte result = this.kind;
      if(Switches.state == 0) {
         if(result == UNSET) {
            this.getSegments();
         }

         result = this.kind;
      }

      return result;
   }

   public int getOffset() {
      return this.offset;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public int getIndex() {
      return this.index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public Point getStartPoint() {
      return this.startPoint;
   }

   /**
    * Rebuilds the lower bound from the point's value, keeping position and direction, and clears
    * the cached pair so getPair rebuilds it; lowerBound must already be set.
    */
   public void setStartPoint(Point startPoint) {
      this.startPoint = startPoint;
      this.lowerBound = new Span(startPoint.value(), this.lowerBound.position(), this.lowerBound.isReversed());
      this.cachedPair = null;
   }

   public Point getEndPoint() {
      return this.endPoint;
   }

   public void setEndPoint(Point endPoint) {
      this.endPoint = endPoint;
      this.upperBound = new Span(endPoint.value(), this.upperBound.position(), this.upperBound.isReversed());
      this.cachedPair = null;
   }

   PairKey getPair() {
      PairKey result = this.cachedPair;
      if(Switches.state == 0) {
         // Only built once at least one of the end points is set.
         if(result == null && (this.startPoint != null || this.endPoint != null)) {
            this.cachedPair = new PairKey(this.startPoint, this.endPoint);
         }

         result = this.cachedPair;
      }

      return result;
   }

   public PathSideInfo getEdgeKey() {
      return this.key;
   }

   public Region getCell() {
      return this.cell;
   }

   public Span getLowerBound() {
      return this.lowerBound;
   }

   public Span getUpperBound() {
      return this.upperBound;
   }

   public Tile getStartSide() {
      return this.startSide;
   }

   public Tile getEndSide() {
      return this.endSide;
   }

   public SegmentList getSegments() {
      SegmentList result = this.segments;
      if(Switches.state == 0) {
         if(result == null) {
            this.segments = this.buildSegments();
         }

         result = this.segments;
      }

      return result;
   }

   // Splits the edge into segments depending on how its two bounds relate, and records the kind.
   private SegmentList buildSegments() {
      int state = Switches.state;
      int mode = Switches.mode;
      SegmentList result = new SegmentList();
      int segmentIndex = this.offset;
      if(state == 0) {
         // A missing bound gives an empty list, kind FOUR and index equal to offset.
         if(this.lowerBound != null && this.upperBound != null) {
            // Bounds facing the same way: cross is the cell's extent across the start side, its Y
            // range for a horizontal side, otherwise its X range.
            if(this.lowerBound.isReversed() == this.upperBound.isReversed()) {
               Interval union = Interval.union(this.lowerBound.interval(), this.upperBound.interval());
               Interval cross;
               if(this.startSide.isHorizontal()) {
                  cross = new Interval(this.cell.getMinY(), this.cell.getMaxY());
               } else {
                  cross = new Interval(this.cell.getMinX(), this.cell.getMaxX());
               }

               Interval overlap = Interval.intersection(this.lowerBound.interval(), this.upperBound.interval());
               boolean differentSides = this.startSide != this.endSide;
               boolean notContained = !this.upperBound.interval().contains(this.lowerBound.interval());
               // A turn is needed when the sides differ or the upper interval does not contain the
               // lower one; the middle segment lies on the turned side and spans the overlap and
               // union of both intervals. Offset 5 gives segments 5, 6, 7 and index 7.
               if(differentSides || notContained) {
                  this.kind = differentSides ? KIND_THREE : KIND_ONE;
                  result.add(new Segment(this.key, segmentIndex, this.startSide, this.lowerBound.interval(), new Interval(this.lowerBound.position(), this.lowerBound.position()), cross, this.cell));
                  segmentIndex++;
                  Tile turn;
                  if(shouldFlip(this.lowerBound, this.startSide, this.upperBound)) {
                     turn = this.startSide.rotateRight();
                  } else {
                     turn = this.startSide.rotateLeft();
                  }

                  result.add(new Segment(this.key, segmentIndex, turn, cross, overlap, union, this.cell));
                  segmentIndex++;
                  result.add(new Segment(this.key, segmentIndex, this.endSide, this.upperBound.interval(), new Interval(this.upperBound.position(), this.upperBound.position()), cross, this.cell));
                  if(mode == 0) {
                     this.setIndex(segmentIndex);
                     return result;
                  }
               }

               // Lower interval inside the upper on one side: a single segment covering the upper
               // interval, and index stays at offset.
               this.kind = KIND_NONE;
               result.add(new Segment(this.key, segmentIndex, this.startSide, this.upperBound.interval(), cross, cross, this.cell));
               if(mode == 0) {
                  this.setIndex(segmentIndex);
                  return result;
               }
            }

            // Bounds facing opposite ways: one segment per side, each from its own position to
            // that position clamped to the other bound's interval; offset 5 gives indices 5 and 6.
            this.kind = KIND_TWO;
            Interval startRest = Interval.difference(this.upperBound.interval(), this.lowerBound.position());
            Interval startRange = new Interval(this.lowerBound.position(), this.upperBound.interval().clamp(this.lowerBound.position()));
            result.add(new Segment(this.key, segmentIndex, this.startSide, this.lowerBound.interval(), startRange, startRest, this.cell));
            segmentIndex++;
            Interval endRest = Interval.difference(this.lowerBound.interval(), this.upperBound.position());
            Interval endRange = new Interval(this.upperBound.position(), this.lowerBound.interval().clamp(this.upperBound.position()));
            result.add(new Segment(this.key, segmentIndex, this.endSide, this.upperBound.interval(), endRange, endRest, this.cell));
            this.setIndex(segmentIndex);
            return result;
         }

         this.setIndex(segmentIndex);
      }

      this.kind = KIND_FOUR;
      return result;
   }

   /**
    * Compares the midpoints of the two intervals: for UP and LEFT it is true when the lower
    * midpoint is not above the upper one, for other sides when it is strictly above. Side DOWN
    * with midpoints 5 and 3 gives true, so callers rotate right.
    */
   private static boolean shouldFlip(Span lower, Tile side, Span upper) {
      int state = Switches.state;
      double lowerMid = lower.interval().mid();
      double upperMid = upper.interval().mid();
      if(state != 0) {
         return lowerMid != upperMid;
      }

      if(side != Tile.UP && side != Tile.LEFT) {
         return lowerMid > upperMid;
      }

      return lowerMid <= upperMid;
   }
}
