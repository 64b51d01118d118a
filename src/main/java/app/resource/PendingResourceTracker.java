package app.resource;

import kotlin.jvm.internal.Intrinsics;
import logging.LogTarget;
import logging.InternalLogger;
import resources.ResourceId;
import support.InternalLog;
import support.StateBuffer;

import java.util.HashSet;

/**
 * A state structure that is used for tracking pending resources.
 */
public final class PendingResourceTracker {
    public final ResourceId resourceIdentifier;
    public final HashSet pendingIds;
    public final InternalLogger internalLogger;
    public volatile Long startTime;
    public volatile Long endTime;
    public volatile StateBuffer buffer;
    public volatile boolean resolved;
    public volatile Long cachedResult;

    public PendingResourceTracker(ResourceId initialResourceIdentifier, InternalLogger internalLogger) {
        Intrinsics.checkNotNullParameter(initialResourceIdentifier, "initialResourceIdentifier");
        Intrinsics.checkNotNullParameter(internalLogger, "internalLogger");

        this.resourceIdentifier = initialResourceIdentifier;
        this.internalLogger = internalLogger;
        this.pendingIds = new HashSet();
        this.buffer = new StateBuffer(3);
    }

    /**
     * Returns startTime, not endTime, and only once an end time is recorded and no ids remain
     * pending; that value is kept for later calls. Otherwise it logs which condition failed and
     * returns null.
     */
    public final Long resolveTimestamp() {
        // Once resolved, the cached value is returned without re-checking or logging.
        if (resolved) {
            return cachedResult;
        }
        Long end = this.endTime;
        if (end == null) {
            InternalLog.log(internalLogger, 2, LogTarget.MAINTAINER, TrackerMessages.missingEndTime, null, false, 56);
            cachedResult = null;
        } else if (pendingIds.size() > 0) {
            InternalLog.log(internalLogger, 2, LogTarget.MAINTAINER, TrackerMessages.pendingResources, null, false, 56);
            cachedResult = null;
        } else {
            cachedResult = startTime;
            resolved = true;
        }
        return cachedResult;
    }
}
