/*
 * Parses NodeLabel elements in the expected namespace into LabelLayout objects, and, through the
 * nested parser, smart label model and parameter elements into SmartLabelModels objects.
 * handleElement filters by node type, local name and namespace, then createLabel obtains the
 * layout and parseLabel fills it. Filling runs configurator-driven attribute visiting, then
 * modelName and modelPosition lookups in two string-to-byte tables, then the owner's layout model,
 * then an optional borderDistance. Results go back through ElementContext.setResult, and elements
 * that do not match get no result.
 */
package app.values.graphml;

import app.data.LabelData;
import app.graph.PathElement;
import app.graph.Position;
import app.io.ModelNameTable;
import layout.stage.LabelTemplate;
import app.values.parse.ElementContext;
import app.values.parse.GraphMLElementHandler;
import app.values.parse.NodeUtils;
import app.values.parse.ParseContext;
import app.values.parse.ParseException;
import app.view.LabelLayout;
import app.view.LabelOwner;
import app.view.LabelSource;
import app.view.LayoutObject;
import app.view.ModelRegistry;
import app.view.SmartLabelModels;
import app.view.labels.AnchoredLabel;
import app.view.labels.NodeLabelModel;
import app.view.labels.ParameterModel;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GraphMLLabelParser implements GraphMLElementHandler {
  /**
   * Maps modelPosition strings to the byte codes passed to setModelPosition; a string missing from
   * the table leaves the position unchanged.
   */
  final static Map positionCodes = new HashMap();
  static {
    positionCodes.put("n",new Byte((byte)108));
    positionCodes.put("nw",new Byte((byte)104));
    positionCodes.put("ne",new Byte((byte)105));
    positionCodes.put("w",new Byte((byte)111));
    positionCodes.put("e",new Byte((byte)110));
    positionCodes.put("sw",new Byte((byte)107));
    positionCodes.put("s",new Byte((byte)109));
    positionCodes.put("se",new Byte((byte)106));
    positionCodes.put("c",new Byte((byte)100));
    positionCodes.put("t",new Byte((byte)102));
    positionCodes.put("tl",new Byte((byte)117));
    positionCodes.put("tr",new Byte((byte)118));
    positionCodes.put("r",new Byte((byte)116));
    positionCodes.put("l",new Byte((byte)115));
    positionCodes.put("bl",new Byte((byte)119));
    positionCodes.put("b",new Byte((byte)101));
    positionCodes.put("br",new Byte((byte)120));
    positionCodes.put("anywhere",new Byte((byte)114));
    positionCodes.put("dynamic",new Byte((byte)112));
  }

  /**
   * Shared table from modelName strings to model codes; only Byte entries are applied.
   */
  final static Map modelNameCodes = ModelNameTable.modelNames;
  
	/**
	 * The borderDistance step runs last, so it overrides the zero that createLabel may have set; a
	 * non-numeric value throws NumberFormatException out of this method.
	 */
	protected void parseLabel(ParseContext context, Node node, LabelLayout label) throws ParseException {
    XmlAttributes.visitAttributes(node, label, new ConfiguratorDispatch(), context);
    applyModelAttributes(context, node, label);
    applyLayoutModel(context, node, label);
    Node borderDistance = node.getAttributes().getNamedItem("borderDistance");
    if (borderDistance!=null)
      label.setBorderDistance(Double.parseDouble(borderDistance.getNodeValue()));
	}
	
	private void applyLayoutModel(ParseContext context, Node node, LabelLayout label) {
	  // only labels of type 4 take a layout model from their owner
	  if (label.getType()!=4)
	    return;
	  LabelOwner owner = label.getOwner();
	  if (owner==null)
	    return;
	  // When no label data is found for the owner's element name and namespace, the current label
	  // model is kept; otherwise the source builds a template from that data and the owner.
	  LabelData data = XmlAttributes.findLabelData(node, owner.getElementName(), owner.getNamespace());
	  if (data!=null) {
      label.setLabelModel(label.getSource().createTemplate(data, owner));
	  }
  }
  
  /**
   * Without a modelName attribute nothing, not even modelPosition, is read. For custom, the
   * template and parameter come from the context, keyed by the class each child element names; the
   * template is applied only if it is a LabelTemplate, and the method returns without reading
   * modelPosition.
   */
  protected void applyModelAttributes(ParseContext context, Node node, LabelLayout label) throws ParseException {
	  NamedNodeMap attributes = node.getAttributes();
	  Node modelName = attributes.getNamedItem("modelName");
	  if (modelName==null)
	    return;
	  
	  String name = modelName.getNodeValue();
	  if ("custom".equals(name)) {
      Node templateNode = NodeUtils.findChild(node,"LabelModel","http://www.yworks.com/xml/graphml");
      Object template = templateNode==null ? null : context.get(NodeUtils.classOf(templateNode));
      Node parameterNode = NodeUtils.findChild(node,"ModelParameter","http://www.yworks.com/xml/graphml");
      Object parameter = parameterNode==null ? null : context.get(NodeUtils.classOf(parameterNode));
      if (template instanceof LabelTemplate)
        label.setTemplate((LabelTemplate)template,parameter);
	    return;
	  }
    // An unknown name leaves the model name as it is but still reads modelPosition, so an unknown
    // modelName with modelPosition n still sets the code for n.
    Object model = modelNameCodes.get(name);
	  if (model instanceof Byte)
      label.setModelName(((Byte)model).byteValue());
    modelName = attributes.getNamedItem("modelPosition");
	  if (modelName==null)
	    return;
	  
    model = positionCodes.get(modelName.getNodeValue());
    if (model instanceof Byte)
      label.setModelPosition(((Byte)model).byteValue());
  }
  
  /**
   * A fresh LabelLayout is returned unless the current object is a PathElement, the position is a
   * LabelSource and the context holds a LabelOwner under ControlFlags.labelLayoutClass. In that
   * case the owner's layout is reused and set back on it, with border distance 0 for a special
   * owner that has no labels yet.
   */
  protected LabelLayout createLabel(ParseContext context, Node node) {
    Object current = context.getCurrentObject();
    Position location = context.getPosition();
    if (!(current instanceof PathElement && location instanceof LabelSource))
      return new LabelLayout();
    Object ownerObject = context.get(ControlFlags.labelLayoutClass);
    if (!(ownerObject instanceof LabelOwner))
      return new LabelLayout();
    LabelOwner owner = (LabelOwner)ownerObject;
    LabelLayout result = owner.getLayout();
    if (isSpecialLabel(owner) && owner.getLabelCount()==0)
      result.setBorderDistance(0);
    owner.setLayout(result);
    return result;
  }

  /**
   * Special means an AnchoredLabel, or a NodeLabelModel whose model name resolves in the registry
   * to a ParameterModel.
   */
  private boolean isSpecialLabel(LabelOwner owner) {
    if (owner instanceof AnchoredLabel)
      return true;
    if (owner instanceof NodeLabelModel) {
      NodeLabelModel model = (NodeLabelModel)owner;
      ModelRegistry.ModelLookup lookup = ModelRegistry.lookup();
      Object parameterModel = lookup.find(model.getModelName(), ModelRegistry.ModelType.class);
      return (parameterModel instanceof ParameterModel);
    }
    return false;
  }

  /**
   * Hands the visited target, which must be a LabelLayout, to the LabelConfigurator registered in
   * the context; it returns false when none is registered.
   */
  private static final class ConfiguratorDispatch implements XmlAttributes.AttributeVisitor {
    public boolean visit(LayoutObject target, Node node, ParseContext context) {
      LabelConfigurator configurator = (LabelConfigurator)context.get(LabelConfigurator.class);
      if (configurator==null)
        return false;
      configurator.configure((LabelLayout)target,node,context);
      return true;
    }
  }

  /**
   * A match is created, parsed and only then stored, so a ParseException during parsing leaves no
   * result set.
   */
  public void handleElement(ElementContext context) throws ParseException {
    Node node = context.getNode();
    if (node.getNodeType()!=Node.ELEMENT_NODE || !"NodeLabel".equals(node.getLocalName()))
      return;
    if (!"http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI()))
      return;
    LabelLayout label = createLabel(context.getContext(), node);
    parseLabel(context.getContext(),node,label);
    context.setResult(label);
  }
  
  /**
   * Looked up in the parse context by its own class to adjust a label from its XML node.
   */
  public static interface LabelConfigurator {
    void configure(LabelLayout target, Node node, ParseContext ctx);
  }
  
  
  /**
   * Parser for smart node label models and their parameters.
   */
  public static class SmartLabelParser implements GraphMLElementHandler {

    /**
     * Clearing doit after building a model keeps the parameter branch for
     * SmartNodeLabelModelParameter alone.
     */
    public void handleElement(ElementContext context) throws ParseException {
      Node node = context.getNode();
      if (node.getNodeType()!=Node.ELEMENT_NODE || !"http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI()))
        return;
      String name = node.getLocalName();
      boolean doit = "SmartNodeLabelModel".equals(name);
      if (doit) {
        context.setResult(createSmartModel(node, context.getContext()));
        doit = false;
      } else
        doit = "SmartNodeLabelModelParameter".equals(name);
      if (doit)
        context.setResult(createSmartParameter(node, context.getContext()));
    }

    /**
     * A missing or non-numeric attribute keeps its default: 0 for all but upY, which is -1. For
     * example, only nodeRatioX=0.5 and upY=abc yield (0.5, 0, 0, 0, 0, 0, 0, -1).
     */
    protected Object createSmartParameter(Node node, ParseContext context) {
      NamedNodeMap attributes = node.getAttributes();
      Node nodeRatioX = attributes.getNamedItem("nodeRatioX");
      double nrx = 0, nry = 0, lrx = 0, lry = 0, ox = 0, oy = 0, ux = 0, uy = -1;
      if (nodeRatioX!=null) try {
        nrx = Double.parseDouble(nodeRatioX.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node nodeRatioY = attributes.getNamedItem("nodeRatioY");
      if (nodeRatioY!=null) try {
        nry = Double.parseDouble(nodeRatioY.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node labelRatioX = attributes.getNamedItem("labelRatioX");
      if (labelRatioX!=null) try {
        lrx = Double.parseDouble(labelRatioX.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node labelRatioY = attributes.getNamedItem("labelRatioY");
      if (labelRatioY!=null) try {
        lry = Double.parseDouble(labelRatioY.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node offsetX = attributes.getNamedItem("offsetX");
      if (offsetX!=null) try {
        ox = Double.parseDouble(offsetX.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node offsetY = attributes.getNamedItem("offsetY");
      if (offsetY!=null) try {
        oy = Double.parseDouble(offsetY.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node upX = attributes.getNamedItem("upX");
      if (upX!=null) try {
        ux = Double.parseDouble(upX.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      Node upY = attributes.getNamedItem("upY");
      if (upY!=null) try {
        uy = Double.parseDouble(upY.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      return new SmartLabelModels.SmartParameter(nrx, nry, lrx, lry, ox, oy, ux, uy);
    }

    /**
     * An absent or invalid distance gives 0, so distance=x builds a model with distance 0.
     */
    protected Object createSmartModel(Node node, ParseContext context) {
      Node distance = node.getAttributes().getNamedItem("distance");
      double d = 0;
      if (distance!=null) try {
        d = Double.parseDouble(distance.getNodeValue());
      } catch (NumberFormatException ex) {
        // ignored
      }
      return new SmartLabelModels(d);
    }
  }
  
}
