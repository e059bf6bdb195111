// Stand-in for the IDE host: reads and writes org.jdom elements as XML text.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

public final class JDOMUtil {
  public static Element load(String text) throws JDOMException, IOException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
        @Override
        public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException { throw e; }
      });
      return convert(builder.parse(new InputSource(new StringReader(text))).getDocumentElement());
    }
    catch (org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e) {
      throw new JDOMException(e.getMessage(), e);
    }
  }

  private static Element convert(org.w3c.dom.Element dom) {
    Element element = new Element(dom.getTagName());
    for (int i = 0; i < dom.getAttributes().getLength(); i++) {
      Node attribute = dom.getAttributes().item(i);
      element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
    }
    StringBuilder text = new StringBuilder();
    NodeList nodes = dom.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node instanceof org.w3c.dom.Element child) element.addContent(convert(child));
      else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) text.append(node.getNodeValue());
    }
    return element.setText(text.toString().trim());
  }

  public static String write(Element element) {
    StringBuilder out = new StringBuilder();
    write(element, out);
    return out.toString();
  }

  private static void write(Element element, StringBuilder out) {
    out.append('<').append(element.getName());
    for (Map.Entry<String, String> attribute : element.getAttributes().entrySet()) {
      out.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
    }
    if (element.getChildren().isEmpty() && element.getText().isEmpty()) {
      out.append(" />");
      return;
    }
    out.append('>').append(escape(element.getText()));
    for (Element child : element.getChildren()) write(child, out);
    out.append("</").append(element.getName()).append('>');
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
