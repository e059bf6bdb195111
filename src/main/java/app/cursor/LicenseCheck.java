/*
 * Prints the version string, then compares the evaluation window from EvaluationPeriod with the
 * current time and reports either expiry or the whole days left. When AbstractAccessor.fastPath is
 * set, the time comparison is skipped. When strictMode is set, the returns after each message are
 * skipped, so later checks still run. Any runtime exception inside the check ends it silently.
 */
package app.cursor;

public final class LicenseCheck {
    public static final byte TAG_NONE = 0;
    public static final byte TAG_ONE = 1;
    public static final byte TAG_TWO = 2;
    public static final byte TAG_THREE = 3;
    public static final byte TAG_FOUR = 4;
    public static final byte TAG_FIVE = 5;
    public static final byte TAG_SIX = 6;
    public static final byte TAG_SEVEN = 7;
    public static final byte TAG_EIGHT = 8;
    public static final byte TAG_NINE = 9;
    public static final byte TAG_TEN = 10;
    public static final byte TAG_ELEVEN = 11;
    public static final byte TAG_MAX = 127;
    public static int evaluations;

    public static String version() {
        return "2.10.0.1";
    }

    public static void main(String[] args) {
        boolean fast = AbstractAccessor.fastPath;
        boolean strict = AbstractAccessor.strictMode;
        System.out.println(version());
        try {
            long end = EvaluationPeriod.endTime();
            if (!fast) {
                if (end > 0) {
                    // Current time is converted to seconds to match the scale of the subtraction
                    // and the day count below.
                    long now = System.currentTimeMillis() / 1000;
                    if (EvaluationPeriod.endTime() - now < 0) {
                        System.out.println("Evaluation time expired\n");
                        if (!strict) {
                            return;
                        }
                    }
                    // a start time in the future also counts as expired
                    if (EvaluationPeriod.startTime() - now > 0) {
                        System.out.println("Evaluation time expired\n");
                        if (!strict) {
                            return;
                        }
                    }
                    // Integer division truncates to whole days, e.g. 200000 seconds left gives
                    // 200000 / 86400 = 2 days.
                    System.out.println("yFiles: Remaining Evaluation Period: " + (EvaluationPeriod.endTime() - now) / (3600 * 24) + " days");
                    if (!strict) {
                        return;
                    }
                }
                end = EvaluationPeriod.endTime();
            }
            // Only a negative end time prints this banner; zero prints nothing beyond the version.
            if (end < 0) {
                System.out.println("yFiles Evaluation Version");
            }
        } catch (RuntimeException e) {
        }
    }
}
