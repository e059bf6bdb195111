package app.xml.writer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.values.TypedMap;
import app.core.Position;

/**
 * Scoped context which supports interception of queries for attributes etc.
 *
 */
public class ScopedContext implements Scope {
    private final Scope wrapped;

    private final Object target;

    private Collection children;

    private Map attributes;

    private TypedMap typedValues; // objects bound by type

    private ContentWriter contentWriter;

    private Position config;

    public static boolean debugEnabled;

    /**
     * Push the context one level down by wrapping the parent context in a new object.
     *
     * @param parent
     *            the parent Scope
     * @param child
     *            the object for which this context holds descriptive values.
     */
    public ScopedContext(Scope parent, Object child) {
        wrapped = parent;
        target = child;
        List fresh = new ArrayList(parent.getChildren().size() + 1);
        fresh.add(0, child);
        fresh.addAll(parent.getChildren());
        children = fresh;
        // Only a child that is a Position becomes this scope's config. Otherwise getConfig falls
        // through to the parent.
        if (child instanceof Position) {
            config = (Position) child;
        }
    }

    /*
     * Create a new empty scope with the same target and children as the wrapped Scope object.
     */
    public ScopedContext(Scope parent) {
        // This scope shares the parent's target and children collection rather than adding a
        // level. Its own maps start empty, so every lookup falls through to the parent until
        // values are put here.
        wrapped = parent;
        target = parent.getTarget();
        children = parent.getChildren();
    }

    /**
     * @see Scope#getTyped(java.lang.Class)
     */
    public Object getTyped(Class c) {
        // Query the local map and fall back to the parent's value if local map is empty or returned nothing.
        if (typedValues != null) {
            // A null value stored locally counts the same as no entry, so the parent's value is
            // returned. Putting null therefore cannot hide a value bound further up.
            Object val = typedValues.get(c);
            if (val != null) {
                return val;
            }
        }

        return wrapped.getTyped(c);
    }

    /**
     * @see Scope#putTyped(java.lang.Class, java.lang.Object)
     */
    public void putTyped(Class c, Object val) {
        if (typedValues == null) {
            typedValues = new TypedMap();
        }
        typedValues.put(c, val);
    }

    /**
     * @see Scope#removeTyped(java.lang.Class)
     */
    public void removeTyped(Class c) {
        // Nothing has been stored locally yet. Removal only affects this scope's own map, never a
        // value inherited from the parent.
        if (typedValues == null)
            return;

        typedValues.remove(c);
    }

    public Collection getChildren() {
        // The view is read-only, but it still reflects the underlying list.
        return Collections.unmodifiableCollection(children);
    }

    public Object getTarget() {
        return target;
    }

    public Descriptor getDescriptor() {
        return wrapped.getDescriptor();
    }

    public Scope getParent() {
        // the wrapped parent scope
        return wrapped;
    }

    /**
     * The nearest scope that has a writer set wins. Setting null here restores the parent's
     * writer.
     */
    public ContentWriter getContentWriter() {
        if (contentWriter == null)
            return wrapped.getContentWriter();
        else
            return contentWriter;
    }

    public void setContentWriter(ContentWriter contentWriter) {
        this.contentWriter = contentWriter;
    }

    public Position getConfig() {
        if (config != null)
            return config;
        return wrapped.getConfig();
    }

    public Object getAttribute(Object key) {
        if (attributes != null) {
            // As with typed values, a null stored here does not hide the parent's attribute.
            Object val = attributes.get(key);
            if (val != null)
                return val;
        }
        return wrapped.getAttribute(key);
    }

    public void bindValueToSelf(Object value) throws XmlWriterException {
        bindValue(this, value, null);
    }

    /**
     * Binding is always delegated up the chain, with the requesting scope passed along unchanged.
     */
    public void bindValue(Scope scope, Object value, Class c) throws XmlWriterException {
        wrapped.bindValue(scope, value, c);
    }

    public void putAttribute(Object key, Object val) {
        if (this.attributes == null) {
            this.attributes = new HashMap();
        }
        this.attributes.put(key, val);
    }

    public void removeAttribute(Object key) {
        if (attributes == null)
            return;

        attributes.remove(key);
    }
}
