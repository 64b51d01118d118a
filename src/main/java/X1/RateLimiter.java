/*
 * Holds one int limit, fixed when the object is built.
 */
package X1;

public final class RateLimiter {
    public final int limit;

    public RateLimiter(int limit) {
        this.limit = limit;
    }
}
