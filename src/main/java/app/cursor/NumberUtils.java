/*
 * Three-way integer comparison that returns only -1, 0 or 1.
 */
package app.cursor;

/**
 * Number helpers.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int compare(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
