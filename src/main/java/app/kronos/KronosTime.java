/*
 * Holds a POSIX timestamp in milliseconds and a nullable time since the last NTP sync as an
 * immutable value whose equality compares both fields.
 */
package app.kronos;

import kotlin.jvm.internal.Intrinsics;

public final class KronosTime {
    public final long posixTimeMs;
    public final Long timeSinceLastNtpSyncMs;

    public KronosTime(long posixTimeMs, Long timeSinceLastNtpSyncMs) {
        this.posixTimeMs = posixTimeMs;
        this.timeSinceLastNtpSyncMs = timeSinceLastNtpSyncMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KronosTime)) {
            return false;
        }
        KronosTime other = (KronosTime) obj;
        return this.posixTimeMs == other.posixTimeMs && Intrinsics.areEqual(this.timeSinceLastNtpSyncMs, other.timeSinceLastNtpSyncMs);
    }

    @Override
    public final int hashCode() {
        long time = this.posixTimeMs;
        Long sinceSync = this.timeSinceLastNtpSyncMs;
        // Folds the long into an int the same way Long.hashCode does, multiplies by 31, then adds
        // the hash of the nullable field, or 0 when it is null. Example: posixTimeMs 1 with a null
        // sync age gives 1 * 31 + 0 = 31.
        return (int) (time ^ (time >>> 32)) * 31 + (sinceSync == null ? 0 : sinceSync.hashCode());
    }

    @Override
    public final String toString() {
        return "KronosTime(posixTimeMs=" + this.posixTimeMs + ", timeSinceLastNtpSyncMs=" + this.timeSinceLastNtpSyncMs + ")";
    }
}
