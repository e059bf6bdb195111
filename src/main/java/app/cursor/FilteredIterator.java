package app.cursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implementation of an iterator that provides access only to a subset of its underlying elements.
 * <p>
 * Only those elements are available, which pass a given predicate.
 * </p>
 */
public final class FilteredIterator implements Iterator {
    private final Iterator source;
    private Predicate filter;
    private boolean ready;
    private Object nextValue;
    public static int modCount;

    /**
     * Initializes a new {@code FilteredIterator} instance that contains the elements of the given iterator.
     * The given predicate is called for each element provided by the iterator to be included in the iterator. If the
     * given predicate is {@code null}, all elements will be included.
     * @param source the iterator that provides the elements
     * @param filter the predicate that is used to test the elements or {@code null}
     */
    public FilteredIterator(Iterator source, Predicate filter) {
        this.source = source;
        this.filter = filter;
    }

    public boolean hasNext() {
        boolean fp = AbstractAccessor.fastPath;
        boolean result = ready;
        if (!fp) {
            // Only fetch when nothing is buffered, so repeated hasNext calls never skip elements.
            if (!result) {
                advance();
            }
            result = ready;
        }
        return result;
    }

    public Object next() {
        boolean fp = AbstractAccessor.fastPath;
        if (!fp && !ready) {
            advance();
        }
        if (!ready) {
            throw new NoSuchElementException();
        }
        // Clearing the flag makes the next call fetch a fresh element.
        ready = false;
        return nextValue;
    }

    /**
     * Removal is unsupported because the source has already moved past the buffered element.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Gets the predicate used to include elements into this iterator.
     * @return the predicate of this iterator
     */
    public Predicate getFilter() {
        return filter;
    }

    /**
     * Sets the predicate used to include elements into this iterator.
     * @param filter the used predicate
     */
    public void setFilter(Predicate filter) {
        // Takes effect for elements not yet fetched; an element already buffered is still
        // returned.
        this.filter = filter;
    }

    private void advance() {
        boolean fp = AbstractAccessor.fastPath;
        boolean strictMode = AbstractAccessor.strictMode;
        while (source.hasNext()) {
            if (!fp) {
                // Stops once an element is buffered, so at most one element is read ahead.
                if (ready) {
                    return;
                }
                Object next = source.next();
                // A null filter accepts every element.
                if (filter != null) {
                    if (!filter.accept(next)) {
                        continue;
                    }
                }
                nextValue = next;
            }
            ready = true;
            if (strictMode) {
                break;
            }
        }
    }
}
