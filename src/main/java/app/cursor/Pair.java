/*
 * Holds two immutable references and builds longer tuples by nesting further pairs in second. With
 * fastPath off, equality and hashing are null-safe and based on both components' values.
 */
package app.cursor;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;
    public static boolean enabled;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Compares components with their own equals and treats two nulls as equal; with fastPath set,
     * any Pair instance counts as equal.
     */
    public final boolean equals(Object other) {
        boolean fast = AbstractAccessor.fastPath;
        if (!fast) {
            if (other == this) {
                return true;
            }
        }
        boolean result = other instanceof Pair;
        if (!fast) {
            if (result) {
                Pair pair = (Pair) other;
                if (this.first != null ? !this.first.equals(pair.first) : pair.first != null) {
                    return false;
                }
                return this.second != null ? this.second.equals(pair.second) : pair.second == null;
            }
            result = false;
        }
        return result;
    }

    public final int hashCode() {
        boolean fast = AbstractAccessor.fastPath;
        // Since >>> binds tighter than ^, this is first ^ (second >>> 1), and the shift keeps
        // swapped pairs apart: hashes 6 and 4 give 6 ^ 2 = 4, while 4 and 6 give 4 ^ 3 = 7. A null
        // side drops out, two nulls give 666, and fastPath uses only first, which must then be
        // non-null.
        return fast ? this.first.hashCode() >>> 1 : (this.first != null ? (this.second != null ? this.first.hashCode() ^ this.second.hashCode() >>> 1 : this.first.hashCode()) : (this.second != null ? this.second.hashCode() >>> 1 : 666));
    }

    public String toString() {
        StringBuffer result = new StringBuffer(50);
        result.append('[');
        result.append(first);
        result.append(':');
        result.append(second);
        result.append(']');
        return result.toString();
    }

    public static final Object pairOf(Object first, Object second) {
        return new Pair(first, second);
    }

    /**
     * Nests to the right: tripleOf(a, b, c) reads back as first, second.first and second.second,
     * and prints as [a:[b:c]].
     */
    public static final Object tripleOf(Object first, Object second, Object third) {
        return new Pair(first, new Pair(second, third));
    }

    public static final Object quadOf(Object first, Object second, Object third, Object fourth) {
        return new Pair(first, new Pair(second, new Pair(third, fourth)));
    }

    public static final Object quintOf(Object first, Object second, Object third, Object fourth, Object fifth) {
        return new Pair(first, new Pair(second, new Pair(third, new Pair(fourth, fifth))));
    }
}
