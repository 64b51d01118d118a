/*
 * Immutable pairing of a RuntimeBridge with an optional Date, read by PendingChanges.applyChanges
 * as the payload of an ADD change. Equality, hashing and toString all cover both fields, so two
 * instances with the same bridge and timestamp count as one in sets and maps.
 */
package app.pageview;

import kotlin.jvm.internal.Intrinsics;

import io.heap.core.api.plugin.contract.RuntimeBridge;

import java.util.Date;

public final class TempRuntimeBridge {
    public final RuntimeBridge bridge;

    public final Date timestamp;

    /**
     * Only bridge is null-checked; timestamp may be null.
     */
    public TempRuntimeBridge(RuntimeBridge runtimeBridge, Date date) {
        Intrinsics.checkNotNullParameter(runtimeBridge, "bridge");
        this.bridge = runtimeBridge;
        this.timestamp = date;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TempRuntimeBridge)) {
            return false;
        }
        TempRuntimeBridge tempRuntimeBridge = (TempRuntimeBridge) obj;
        // areEqual is null-safe, so two null timestamps match.
        if (!Intrinsics.areEqual(this.bridge, tempRuntimeBridge.bridge) || !Intrinsics.areEqual(this.timestamp, tempRuntimeBridge.timestamp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields count, so equal instances hash alike. For example, bridge hash 2 and
        // timestamp hash 5 give 2*31+5 = 67.
        // A null timestamp counts as 0.
        Date timestamp = this.timestamp;
        return (timestamp == null ? 0 : timestamp.hashCode()) + (this.bridge.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "TempRuntimeBridge(bridge=" + this.bridge + ", timestamp=" + this.timestamp + ")";
    }
}
