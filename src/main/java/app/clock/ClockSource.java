/*
 * Supplies wall-clock and monotonic time readings in milliseconds to callers.
 */
package app.clock;

public interface ClockSource {

    public long wallClockMillis();

    public long monotonicMillis();
}
