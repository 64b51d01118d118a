/*
 * Declares updateAllWebViews, which receives an environment state, a timestamp and an untyped
 * extra argument.
 */
package io.heap.core.web.contract;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;

public interface WebViewIntegration {
    void updateAllWebViews(EnvironmentStateProtos$EnvironmentState environment, Date timestamp, Object extra);
}
