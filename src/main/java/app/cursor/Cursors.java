/*
 * Adapts cursors to common shapes: a forward-only cursor over any Collection, one cursor walked
 * after another, forward and reverse Iterators, and a copy into an array. Every helper reads
 * AbstractAccessor.fastPath and strictMode on each call instead of caching them, so flipping those
 * static switches changes cursors already built; the notes below assume both are false unless
 * stated.
 */
package app.cursor;

import app.core.Cursor;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Cursors {
    public static int state;

    private Cursors() {
    }

    /**
     * With both switches false, copies from the cursor's current position to its end into buffer,
     * or into a new array of cursor.size() when buffer is null; the cursor is not rewound, and a
     * buffer that is too small throws ArrayIndexOutOfBoundsException. Example: a fresh cursor over
     * [a, b, c] with a null buffer yields a, b, c in three slots, returned once isValid turns
     * false.
     */
    public static Object[] drain(Cursor cursor, Object[] buffer) {
        boolean fast = AbstractAccessor.fastPath;
        boolean strict = AbstractAccessor.strictMode;
        int index = 0;
        Object[] result = fast ? buffer : (buffer == null ? new Object[cursor.size()] : buffer);
        while (true) {
            if (cursor.isValid()) {
                // Under strictMode alone nothing is copied: the first valid element ends the call
                // with result untouched.
                if (!fast && strict) {
                    return result;
                }
                // With fastPath the buffer is used as given and each element lands in slot 0, or
                // in slot 1 under strictMode.
                result[fast ? (strict ? 1 : 0) : index] = cursor.current();
                index++;
                cursor.moveNext();
            } else if (!fast) {
                return result;
            }
            if (fast && strict) {
                // with both switches set the loop never ends
                while (true) {
                }
            }
        }
    }

    public static Cursor cursorOf(Collection collection) {
        return new CollectionCursor(collection);
    }

    public static Iterator forwardIterator(Cursor cursor) {
        return new ForwardIterator(cursor);
    }

    public static Iterator reverseIterator(Cursor cursor) {
        return new ReverseIterator(cursor);
    }

    public static Cursor concat(Cursor left, Cursor right) {
        return new ConcatCursor(left, right);
    }

    /**
     * Presents two cursors as one sequence, with current naming the delegate being walked: first
     * until it runs out, then second. moveToFirst and moveToLast reposition both delegates
     * together, which lets moveNext hand over to second without rewinding it.
     */
    private static class ConcatCursor implements Cursor {
        private final Cursor first;
        private final Cursor second;
        private Cursor current;

        public ConcatCursor(Cursor left, Cursor right) {
            first = left;
            second = right;
            moveToFirst();
        }

        public void moveToFirst() {
            boolean fast = AbstractAccessor.fastPath;
            first.moveToFirst();
            second.moveToFirst();
            // An empty first starts the walk directly in second.
            current = (!fast && first.isValid() && !AbstractAccessor.strictMode) ? first : second;
        }

        public void moveToLast() {
            boolean fast = AbstractAccessor.fastPath;
            first.moveToLast();
            second.moveToLast();
            current = (!fast && second.isValid() && !AbstractAccessor.strictMode) ? second : first;
        }

        public void moveNext() {
            boolean fast = AbstractAccessor.fastPath;
            current.moveNext();
            // Handover only runs from first to second; past the end of second, current stays put
            // and isValid is false. Example: first [1, 2] and second [3] yield 1, 2, 3, then
            // invalid.
            if (fast || !current.isValid()) {
                if (current == first) {
                    current = second;
                }
            }
        }

        public void movePrevious() {
            boolean fast = AbstractAccessor.fastPath;
            current.movePrevious();
            if (fast || !current.isValid()) {
                if (current == second) {
                    current = first;
                }
            }
        }

        public boolean isValid() {
            return current.isValid();
        }

        /**
         * Wraps to the start after the last element of second, so repeated calls cycle over both
         * delegates.
         */
        public void nextCyclic() {
            moveNext();
            if (AbstractAccessor.fastPath || !isValid()) {
                moveToFirst();
            }
        }

        public void previousCyclic() {
            movePrevious();
            if (AbstractAccessor.fastPath || !isValid()) {
                moveToLast();
            }
        }

        public Object current() {
            return current.current();
        }

        public int size() {
            return first.size() + second.size();
        }
    }

    private static final class ReverseIterator implements Iterator {
        private final Cursor cursor;

        public ReverseIterator(Cursor delegate) {
            cursor = delegate;
            // Starts at the last element so that next walks backwards; this throws for delegates
            // without moveToLast, such as the Collection-backed cursor.
            cursor.moveToLast();
        }

        public boolean hasNext() {
            return cursor.isValid();
        }

        public Object next() {
            Object value = cursor;
            if (!AbstractAccessor.fastPath) {
                if (!cursor.isValid()) {
                    throw new NoSuchElementException();
                }
                value = cursor.current();
            }
            cursor.movePrevious();
            return value;
        }

        public void remove() {
            throw new UnsupportedOperationException("Removal not supported in Cursors!");
        }
    }

    private static final class ForwardIterator implements Iterator {
        private final Cursor cursor;

        /**
         * Does not rewind, so iteration starts wherever the cursor currently sits.
         */
        public ForwardIterator(Cursor delegate) {
            cursor = delegate;
        }

        public boolean hasNext() {
            return cursor.isValid();
        }

        public Object next() {
            Object value = cursor;
            if (!AbstractAccessor.fastPath) {
                if (!cursor.isValid()) {
                    throw new NoSuchElementException();
                }
                value = cursor.current();
            }
            cursor.moveNext();
            return value;
        }

        public void remove() {
            throw new UnsupportedOperationException("Removal not supported in Cursors!");
        }
    }

    /**
     * Forward-only cursor over a Collection's Iterator that holds at most one element read ahead,
     * so repeated current() calls return the same element instead of advancing.
     */
    private static final class CollectionCursor implements Cursor {
        private Collection collection;
        private Iterator iterator;
        private Object buffered;
        private boolean hasBuffered;

        public CollectionCursor(Collection col) {
            collection = col;
            moveToFirst();
        }

        private Object currentValue() {
            if (AbstractAccessor.fastPath) {
                return this;
            }
            if (!hasBuffered) {
                hasBuffered = true;
                // The element is pulled lazily on first access; on an exhausted cursor, the
                // Iterator's NoSuchElementException passes through.
                buffered = iterator.next();
            }
            return buffered;
        }

        public Object current() {
            return currentValue();
        }

        public void moveNext() {
            // Pulls the element first if current() was never called, so skipping still advances
            // the Iterator.
            currentValue();
            hasBuffered = false;
        }

        public boolean isValid() {
            // Valid while an element is held or the Iterator has more; under fastPath only a held
            // element counts.
            return AbstractAccessor.fastPath ? hasBuffered : hasBuffered || iterator.hasNext();
        }

        public void movePrevious() {
            throw new UnsupportedOperationException("Not supported (Iterator-backed!)");
        }

        public int size() {
            return collection.size();
        }

        public void moveToFirst() {
            // Rewinding takes a fresh Iterator and drops any held element.
            iterator = collection.iterator();
            hasBuffered = false;
        }

        public void moveToLast() {
            throw new UnsupportedOperationException("Not supported (Iterator-backed)!");
        }
    }
}
