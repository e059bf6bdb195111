package app.core;

/**
 * A position in a sequence that can be moved and read.
 */
public interface Cursor {
    boolean isValid();

    Object current();

    void moveNext();

    /**
     * Implementations may throw UnsupportedOperationException, as the collection-backed cursor in
     * Cursors does.
     */
    void movePrevious();

    void moveToFirst();

    void moveToLast();

    int size();
}
