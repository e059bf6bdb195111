/*
 * Adapts an EdgeLayouter to the LabelLayoutProvider callbacks, forwarding most calls straight to
 * the wrapped layouter and ignoring the context. The start position is fixed at construction and
 * defaults to the owner's own position; getStart resolves it to an element through the layouter.
 * positionOf and the side queries fall back to the context position or to the side info's source
 * and target when the layouter does not match the element or side. getResult alone inspects the
 * context's path.
 */
package app.values.graphml;

import app.graph.PathElement;
import app.graph.PathList;
import app.graph.PathResult;
import app.graph.PathSideInfo;
import app.graph.Position;
import app.xml.writer.LabelLayoutContext;
import app.xml.writer.LabelLayoutProvider;
import app.view.labels.EdgeLayouter;

import java.util.Collection;
import java.util.Iterator;

public class EdgeLabelLayouter implements LabelLayoutProvider {
  private EdgeLayouter layouter;
  private Position startPosition;
  
  public EdgeLabelLayouter(EdgeLayouter owner) {
    this(owner, owner.position());
  }
  
  public EdgeLabelLayouter(EdgeLayouter owner, Position startPosition) {
    layouter = owner;
    this.startPosition = startPosition;
  }
  
  /**
   * Both elements go into a fresh two-entry list, a first and then b, so the layouter merges them
   * in that order.
   */
  public PathElement combine(LabelLayoutContext context,PathElement a,PathElement b){
    PathList list = new PathList();
    list.add(a);
    list.add(b);
    return layouter.combine(list);
  }

  public boolean isAllowed(LabelLayoutContext context,PathElement e){
    return layouter.accepts(e);
  }
  
  public PathList getPathList(LabelLayoutContext context, PathElement who) {
    return new PathList(layouter.pathsOf(who));
  }

  public PathElement getStart(LabelLayoutContext context){
    // starts at the position this layouter was created for
    return layouter.elementAt(startPosition);
  }

  public PathElement getNext(LabelLayoutContext context, PathElement who){
    return layouter.nextOf(who);
  }

  /**
   * With more than two path entries, only the second entry is tested against a layouter looked up
   * for the given position: a match yields that position's element and a miss an empty result. A
   * path of two or fewer entries yields the context position's element instead.
   */
  public PathResult getResult(LabelLayoutContext context, Position position){
    EdgeLayouter e = EdgeLayouter.forPosition(position);
    Collection path = context.getPath();
    if (path.size()>2){
      path = context.getPath();
      Iterator pi = path.iterator();
      pi.next();
      if (e.matches((PathElement)pi.next()))
        return new PathResult(position.toElement());
    } else
      return new PathResult(context.getPosition().toElement());
    return new PathResult();
  }
  
  public Position positionOf(LabelLayoutContext context, PathElement element) {
    return layouter.matches(element) ? layouter.positionOf(element) : context.getPosition();
  }
  
  public PathElement getSideStart(LabelLayoutContext context, PathSideInfo sideInfo) {
    return layouter.hasSide(sideInfo) ? layouter.sideStart(sideInfo) : sideInfo.source();
  }

  public PathElement getSideEnd(LabelLayoutContext context, PathSideInfo sideInfo) {
    return layouter.hasSide(sideInfo) ? layouter.sideEnd(sideInfo) : sideInfo.target();
  }
}
