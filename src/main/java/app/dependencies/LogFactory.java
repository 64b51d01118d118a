package app.dependencies;

import app.requests.PendingRequest;

import java.util.LinkedHashMap;

/** A runtime bridge's open requests by call id. */
public final class LogFactory {
    public final LinkedHashMap<String, PendingRequest> pendingRequests = new LinkedHashMap<>();
}
