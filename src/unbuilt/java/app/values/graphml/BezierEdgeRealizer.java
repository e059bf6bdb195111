/*
 * Supplies fixed values for the BezierEdge element: its element name, its namespace and
 * BezierEdgeModel as its model class.
 */
package app.values.graphml;

import app.view.BezierEdgeModel;

/**
 * Describes the BezierEdge element.
 * 
 */
public class BezierEdgeRealizer extends EdgeRealizer {
  public String getElementName() {
    return "BezierEdge";
  }
  
  public String getNamespace() {
    return "http://www.yworks.com/xml/graphml";
  }
  
  public Class getModelClass() {
    return BezierEdgeModel.class;
  }
}
