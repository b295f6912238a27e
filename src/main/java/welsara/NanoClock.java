/*
 * Implements Clock with System.nanoTime, so readings only mean something as differences between
 * two calls. Millisecond results come from TimeUnit, which truncates toward zero.
 */
package welsara;

import java.util.concurrent.TimeUnit;

final class NanoClock extends Clock {
    public NanoClock() {}

    public final long nowNanos() {
        return System.nanoTime();
    }

    public final long elapsedMillis(final long n) {
        // Truncates, so 1,999,999 ns elapsed gives 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - n);
    }

    public final long millisBetween(final long n, final long n2) {
        return TimeUnit.NANOSECONDS.toMillis(n2 - n);
    }

    public final long elapsedNanos(final long n) {
        return System.nanoTime() - n;
    }

    public final long nanosBetween(final long n, final long n2) {
        // Plain subtraction, so the result can be negative when n2 is before n.
        return n2 - n;
    }

    public final long plusMillisToNanos(final long n, final long n2) {
        return n + TimeUnit.MILLISECONDS.toNanos(n2);
    }
}
