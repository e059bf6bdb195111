package app.cursor;

/**
 * Decides whether an element is accepted.
 */
public interface Predicate {
    /**
     * Returns true to accept; the element's type is left to implementations.
     */
    boolean accept(Object element);
}
