package app.xml.writer;

import java.io.OutputStream;
import java.io.Writer;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * An XML writer that builds an in-memory DOM tree and serializes it with a JAXP transformer.
 */
public class DomXmlWriter extends MarkupWriter {
    private boolean xmlDeclaration = true;

    /**
     * @return Returns the xmlDeclaration.
     */
    public boolean getXmlDeclaration() {
        return xmlDeclaration;
    }

    /**
     * Initialize a DomXmlWriter writing to an OutputStream with a specific encoding.
     */
    public DomXmlWriter(OutputStream os, String encoding) throws XmlWriterException {
        // The encoding is assigned only after the delegating constructor has finished, which
        // replaces the UTF-8 default. The Writer constructor keeps UTF-8 as the declared encoding.
        this(toResult(os));
        this.encoding = encoding;
    }

    /**
     * Initialize a DomXmlWriter writing to a Writer.
     */
    public DomXmlWriter(Writer writer) throws XmlWriterException {
        this(toResult(writer));
    }

    /**
     * Initialize a DomXmlWriter writing to an arbitrary JAXP result.
     */
    public DomXmlWriter(Result result) throws XmlWriterException {
        this.result = result;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so that createElementNS, setPrefix and setAttributeNS
        // produce nodes with namespace URIs and local names.
        dbf.setNamespaceAware(true);
        try {
            documentBuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new XmlWriterException("Error configuring internal DOM tree:", e);
        }
    }

    /**
     * Controls whether or not a XML declaration should be written out.
     *
     * <p>Default: true.</p>
     */
    public void setXmlDeclaration(boolean xmlDeclaration) {
        this.xmlDeclaration = xmlDeclaration;
    }

    /**
     * Create a new comment with the content given.
     *
     * @see ContentWriter#comment(String)
     */
    public ContentWriter comment(String content) {
        Comment c = document.createComment(content);

        // Location within document
        Object where;
        // With no element open, the comment goes straight under the document node, so it can
        // appear before or after the root element.
        if (elementStack.size() == 0) {
            where = document;
        } else {
            where = elementStack.getLast();
        }

        // Append to current node if possible, else ignore
        if (where instanceof Node) {
            ((Node) where).appendChild(c);
        }

        return this;
    }

    /**
     * Create a new processing instruction below the current node.
     *
     * @see ContentWriter#processingInstruction(String, String)
     */
    public ContentWriter processingInstruction(String target, String data) {
        ProcessingInstruction instruction = document.createProcessingInstruction(target, data);

        // Location within document
        Object where;
        if (elementStack.size() == 0) {
            where = document;
        } else {
            where = elementStack.getLast();
        }

        // Append to current node if possible, else ignore
        if (where instanceof Node) {
            ((Node) where).appendChild(instruction);
        }

        return this;
    }

    /**
     * Clear the content of this writer and restart with a new empty document.
     *
     * @see ContentWriter#startDocument()
     */
    public ContentWriter startDocument() {
        // This discards any tree built so far. The builder is reused, so the namespace awareness
        // set in the constructor still applies.
        document = documentBuilder.newDocument();
        elementStack = new LinkedList();
        return this;
    }

    /**
     * Drop the stack of elements in progress.
     */
    public void discardStack() {
        // After this, the next startElement starts a new document.
        elementStack = null;
    }

    /**
     * Transform the accumulated DOM tree into the result.
     */
    public void writeDocument() throws XmlWriterException {
        Transformer transformer = createTransformer();

        try {
            configureTransformer(transformer);
            // The whole tree is serialized at once. Nothing reaches the result until this call,
            // and the document stays in memory afterwards.
            transformer.transform(new DOMSource(document), result);
        } catch (TransformerException e) {
            throw new XmlWriterException("Error transforming internal DOM tree:", e);
        }
    }

    /**
     * Hook to adjust transformer properties, called from <code>writeDocument()</code>. Default implementation omits the XML
     * declaration if disabled, sets method to xml, indent to yes and the encoding. If the indent amount is unsupported it is ignored.
     */
    protected void configureTransformer(Transformer transformer) {
        if (!xmlDeclaration) {
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        }

        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // If encoding was set to null through the stream constructor, this is passed as null to
        // the transformer.
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        try {
            // processor-specific property, ignored where unsupported
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * Hook to create a transformer. Default implementation creates a new TransformerFactory, tries to set indent-number to 2 and
     * then creates a transformer.
     */
    protected Transformer createTransformer() throws XmlWriterException {
        TransformerFactory tf = TransformerFactory.newInstance();
        try {
            // factory-specific attribute, ignored where unsupported
            tf.setAttribute("indent-number", "2");
        } catch (IllegalArgumentException ex) {
        }

        try {
            return tf.newTransformer();
        } catch (TransformerConfigurationException e) {
            throw new XmlWriterException("Error transforming internal DOM tree:", e);
        }
    }

    private static Result toResult(OutputStream os) {
        return new StreamResult(os);
    }

    private static Result toResult(Writer wr) {
        return new StreamResult(wr);
    }

    /**
     * The document this writer writes to.
     */
    private Document document;

    /**
     * The stack of elements in progress.
     */
    private LinkedList elementStack;

    /**
     * The encoding passed to the transformer.
     */
    private String encoding = "UTF-8";

    /**
     * The result to write to.
     */
    private Result result;

    /**
     * The builder for creating Documents.
     */
    private DocumentBuilder documentBuilder;

    public static boolean debugEnabled = false;

    protected void startElement(String prefix, String localName, String namespaceURI) {
        // The first element after construction or discardStack implicitly starts a fresh document.
        if (elementStack == null) {
            startDocument();
        }

        // Create DOM Element
        Element el;

        if (namespaceURI == null) {

            // Create DOM-R1 element.
            el = document.createElement(localName);

        } else {

            // Create namespace-qualified DOM-R2 element.
            el = document.createElementNS(namespaceURI, localName);

            // A null or empty prefix leaves the element in the namespace without a prefix, which
            // is the default namespace.
            if (prefix != null && prefix.length() > 0) {

                // Bind prefix.
                el.setPrefix(prefix);
            }
        }

        // Append to document as root element if the stack is empty
        if (elementStack.size() == 0) {
            // A DOM document accepts only one element child. A second top-level element, opened
            // after the root has closed, is rejected by appendChild.
            document.appendChild(el);
            elementStack.addLast(el);
            return;
        }

        // Append to current node, ignore if not possible
        Object where = elementStack.getLast();
        // The element is neither attached nor pushed here. A later endElement would therefore pop
        // the enclosing entry instead.
        if (!(where instanceof Node))
            return;
        ((Node) where).appendChild(el);
        elementStack.addLast(el);
    }

    protected void endElement() {
        // Pop
        elementStack.removeLast();
    }

    protected void addAttribute(String prefix, String localName, String namespaceURI, String value) {
        // Apply to top of stack or ignore
        Object where = elementStack.getLast();
        if (where instanceof Element) {

            // Attribute without namespace qualification
            if (namespaceURI == null || namespaceURI.length() == 0) {
                ((Element) where).setAttribute(localName, value);
                return;
            }

            // Attribute with namespace qualification unbound
            if (prefix == null || prefix.length() == 0) {
                ((Element) where).setAttributeNS(namespaceURI, localName, value);
                return;
            }

            // Attribute with namespace qualification and prefix
            ((Element) where).setAttributeNS(namespaceURI, prefix + ":" + localName, value);
        }
    }

    protected NamespaceResolver createNamespaceContext() {
        return new NamespaceBinder();
    }

    /**
     * Create a new text node below the current node.
     *
     * @see ContentWriter#text(String)
     */
    public ContentWriter text(String content) {
        // String.valueOf turns a null content into the text "null" instead of failing.
        Text text = document.createTextNode(String.valueOf(content));

        // Append to current node if possible, else ignore
        Object where = elementStack.getLast();
        if (where instanceof Node) {
            ((Node) where).appendChild(text);
        }

        return this;
    }

    /**
     * Create a new CDATA section below the current node.
     *
     * @see ContentWriter#cdata(String)
     */
    public ContentWriter cdata(String content) {
        CDATASection section = document.createCDATASection(content);

        // Append to current node if possible, else ignore
        Object where = elementStack.getLast();
        if (where instanceof Node) {
            ((Node) where).appendChild(section);
        }

        return this;
    }

    /**
     * Write all children of the fragment below the current node, if the current node is a DOM node.
     */
    public ContentWriter appendFragment(DocumentFragment fragment) {
        Object where = elementStack.getLast();
        if (!(where instanceof Node)) {
            return this;
        }

        NodeList children = fragment.getChildNodes();
        int m = children.getLength();
        for (int x = 0; x < m; x++) {
            // Each child goes through writeNode, so it is rebuilt through this writer's own
            // element and attribute calls rather than imported as a node.
            writeNode(children.item(x));
        }
        return this;
    }

    /**
     * Namespace resolver that records namespace bindings as xmlns attributes on the current DOM element.
     */
    private class NamespaceBinder implements NamespaceResolver {
        /**
         * The declared prefixes per context.
         */
        private NamespaceSupport namespaces = new NamespaceSupport();

        public NamespaceBinder() {
        }

        /**
         * @see NamespaceResolver#lookupPrefix(String)
         */
        public String lookupPrefix(String uri) {
            // Find default namespace
            String defaultUri = namespaces.getURI("");
            if (defaultUri == null) {
                defaultUri = "";
            }

            if (defaultUri.equals(uri)) {
                return "";
            }

            // Or search for held prefix
            return namespaces.getPrefix(uri);
        }

        /**
         * NamespaceUri lookup in current binding context.
         */
        public String lookupUri(String prefix) {
            return namespaces.getURI(prefix);
        }

        /**
         * @see NamespaceResolver#declarePrefix(String, String)
         */
        public void declarePrefix(String uri, String prefix) {
            // The cast assumes the top of the stack is an Element. declarePrefix must be called
            // only while an element is open.
            Element current = (Element) elementStack.getLast();

            // The exception is thrown only when the element itself uses this prefix with a
            // different URI.
            if (!canCoexist(current, uri, prefix)) {
                throw new IllegalStateException("Trying to redefine namespace prefix " + prefix
                        + " that is already in use by a different mapping");
            }

            // Namespace declarations themselves are skipped, every other attribute must not clash
            NamedNodeMap attrs = current.getAttributes();
            for (int x = 0; x < attrs.getLength(); x++) {
                Node attr = attrs.item(x);
                // Attributes that are namespace declarations, whether named xmlns or in the xmlns
                // namespace, are not checked against the new binding.
                if ("xmlns".equals(attr.getNodeName())) {
                    continue;
                }
                if ("http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceURI())) {
                    continue;
                }
                if (!canCoexist(attr, uri, prefix)) {
                    throw new IllegalStateException("Trying to redefine namespace prefix " + prefix
                            + " that is already in use by a different mapping");
                }
            }

            // Check to see if mapping has already been
            // declared with the same prefix.
            String currPrefix = lookupPrefix(uri);
            // If the URI is already reachable under the same prefix, no duplicate xmlns attribute
            // is written and the context is not changed.
            if (currPrefix != null && currPrefix.equals(prefix)) {
                return;
            }

            if ("".equals(prefix)) {
                // Declare default namespace.
                current.setAttribute("xmlns", uri);
            } else {
                // Prefixed declarations must use the reserved xmlns namespace URI, or DOM rejects
                // the xmlns: qualified name.
                current.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, uri);
            }
            // The binding is recorded in the current NamespaceSupport context. It is undone only
            // by the matching popContext.
            namespaces.declarePrefix(prefix, uri);
        }

        /**
         * @return true if the namespace binding of the node can coexist with binding prefix to uri
         */
        private boolean canCoexist(Node n, String uri, String prefix) {
            String nodePrefix = n.getPrefix();
            String nodeURI = n.getNamespaceURI();

            if (nodePrefix == null) {
                // Node has no prefix, only an empty or missing prefix is compared by namespace
                if (prefix != null && !"".equals(prefix)) {
                    return true;
                }
            } else if (!nodePrefix.equals(prefix)) {
                // Different prefix, no clash
                return true;
            }

            // Same prefix, the namespaceUri has to match
            if (nodeURI == null) {
                // When both URIs are null they count as matching, so the binding can coexist.
                return uri == null;
            }
            return nodeURI.equals(uri);
        }

        /**
         * @see NamespaceResolver#declarePrefixIfNew(String, String)
         */
        public void declarePrefixIfNew(String uri, String prefix) {
            // Unlike declarePrefix, this skips all clash checks against the element and its
            // attributes.
            Element current = (Element) elementStack.getLast();

            // Check to see if mapping has already been
            // declared with the same prefix.
            String currPrefix = lookupPrefix(uri);
            if (currPrefix != null && currPrefix.equals(prefix)) {
                // already a valid prefix
                return;
            }

            if ("".equals(prefix)) {
                // Declare default namespace.
                current.setAttribute("xmlns", uri);
            } else {
                // Declare namespace.
                current.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, uri);
            }

            namespaces.declarePrefix(prefix, uri);
        }

        /**
         * Open a new namespace context.
         */
        public void pushContext() {
            namespaces.pushContext();
        }

        /**
         * Close the current namespace context.
         */
        public void popContext() {
            namespaces.popContext();
        }
    }

    protected void writeNode(Node here) {
        String uri = here.getNamespaceURI();
        String localName = here.getLocalName();

        String prefix = here.getPrefix();
        String value = here.getNodeValue();
        int type = here.getNodeType();

        switch (type) {

        // Element node: open the element, then write attributes and children
        case Node.ELEMENT_NODE:
            // The element is opened before its attributes are written, because addAttribute
            // applies them to the top of the stack.
            openElement(prefix, localName, uri);

            // Serialize attributes
            NamedNodeMap attributes = here.getAttributes();
            int m = attributes.getLength();
            for (int x = 0; x < m; x++)
                writeNode(attributes.item(x));

            // Serialize children
            NodeList children = here.getChildNodes();
            int n = children.getLength();
            for (int x = 0; x < n; x++)
                writeNode(children.item(x));

            closeElement();
            break;

        case Node.ATTRIBUTE_NODE:
            attribute(prefix, localName, uri, value);
            break;

        case Node.TEXT_NODE:
            text(value);
            break;

        case Node.CDATA_SECTION_NODE:
            cdata(value);
            break;

        // The node name of a processing instruction is its target
        case Node.PROCESSING_INSTRUCTION_NODE:
            // For a processing instruction, getNodeName returns the target and getNodeValue
            // returns the data.
            processingInstruction(here.getNodeName(), value);
            break;

        case Node.COMMENT_NODE:
            comment(value);
            break;

        // Other node types are not written.
        default:
            break;
        }
    }
}
