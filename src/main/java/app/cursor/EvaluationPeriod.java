package app.cursor;

/**
 * The one evaluation period, in seconds since the epoch: 2019-01-01 to 2019-04-01 UTC, long over.
 */
final class EvaluationPeriod {
    private static final long START = 1546300800L;
    private static final long END = 1554076800L;

    private EvaluationPeriod() {
    }

    /**
     * Both bounds are fixed constants, so the period never moves.
     */
    static long startTime() {
        return START;
    }

    static long endTime() {
        return END;
    }
}
