/*
 * Tests helpers in this package: the license check's console output, draining, iterating and
 * concatenating cursors, a filtering iterator, and Pair equality and hashing with null members. A
 * private array-backed cursor supports moving backwards and to the last element, which the reverse
 * iterator test requires.
 */
package app.cursor;

import static org.junit.jupiter.api.Assertions.*;

import app.core.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class CursorHelpersTest {

    @Test
    void licenseCheckPrintsVersionThenExpired() {
        // System.out is swapped for a buffer and restored in finally, so a failing main cannot
        // leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            LicenseCheck.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Blank lines are filtered out, so exactly the two printed lines are compared, in order.
        assertEquals(List.of("2.10.0.1", "Evaluation time expired"), buffer.toString().lines().filter(l -> !l.isEmpty()).toList());
    }

    @Test
    void cursorsDrainIterateAndConcat() {
        // Drain returns a collection cursor's elements as an array in insertion order.
        assertArrayEquals(new Object[] {"a", "b", "c"}, Cursors.drain(Cursors.cursorOf(List.of("a", "b", "c")), null));

        List<Object> forward = new ArrayList<>();
        Cursors.forwardIterator(Cursors.cursorOf(List.of(1, 2, 3))).forEachRemaining(forward::add);
        assertEquals(List.of(1, 2, 3), forward);

        // Concat reports the combined size, 1 + 2 = 3, and yields the first cursor's elements
        // before the second's.
        Cursor concat = Cursors.concat(Cursors.cursorOf(List.of("a")), Cursors.cursorOf(List.of("b", "c")));
        assertEquals(3, concat.size());
        assertArrayEquals(new Object[] {"a", "b", "c"}, Cursors.drain(concat, null));

        List<Object> reverse = new ArrayList<>();
        // Reverse iteration starts from the last element and steps back, giving z, y, x.
        Cursors.reverseIterator(new ArrayCursor("x", "y", "z")).forEachRemaining(reverse::add);
        assertEquals(List.of("z", "y", "x"), reverse);
    }

    @Test
    void filteredIteratorKeepsAcceptedElements() {
        Iterator it = new FilteredIterator(List.of(1, 2, 3, 4, 5).iterator(), e -> ((Integer) e) % 2 == 1);
        List<Object> kept = new ArrayList<>();
        // hasNext is called twice to check that repeated calls do not consume an accepted element;
        // 1 must still come first.
        assertTrue(it.hasNext());
        assertTrue(it.hasNext());
        it.forEachRemaining(kept::add);
        assertEquals(List.of(1, 3, 5), kept);
        // With every element rejected, hasNext is false from the start.
        assertFalse(new FilteredIterator(List.of(2).iterator(), e -> false).hasNext());
    }

    @Test
    void pairEqualityAndHashWithNulls() {
        assertEquals(new Pair(null, null), new Pair(null, null));
        assertEquals(666, new Pair(null, null).hashCode());
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertEquals(new Pair("a", null).hashCode(), new Pair("a", null).hashCode());
        assertEquals(new Pair(null, "b").hashCode(), new Pair(null, "b").hashCode());
        // Member order matters: the same value in the other position makes a different pair.
        assertNotEquals(new Pair("a", null), new Pair(null, "a"));
        assertNotEquals(new Pair("a", "b"), new Pair("a", null));
        // tripleOf nests to the right, so (1, 2, 3) equals (1, (2, 3)).
        assertEquals(Pair.tripleOf(1, 2, 3), new Pair(1, new Pair(2, 3)));
    }

    /** Index-backed cursor, since the collection cursor cannot move backwards. */
    private static final class ArrayCursor implements Cursor {
        private final Object[] items;
        /**
         * Starts at 0, so a new cursor sits on the first element unless items is empty.
         */
        private int index;

        ArrayCursor(Object... items) {
            this.items = items;
        }

        /**
         * Valid only inside the array, so stepping past either end, forward or back, ends
         * iteration.
         */
        public boolean isValid() {
            return index >= 0 && index < items.length;
        }

        public Object current() {
            // Calling this while invalid throws ArrayIndexOutOfBoundsException.
            return items[index];
        }

        public void moveNext() {
            index++;
        }

        public void movePrevious() {
            index--;
        }

        public void moveToFirst() {
            index = 0;
        }

        public void moveToLast() {
            // For an empty array this sets index to -1, which isValid reports as invalid.
            index = items.length - 1;
        }

        public int size() {
            return items.length;
        }
    }
}
