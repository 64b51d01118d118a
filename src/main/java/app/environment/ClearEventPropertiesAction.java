/*
 * Clears the event property map of the loaded environment state, or only logs a message when no
 * environment is loaded. Callers use the shared clearInstance, which takes the session holder and
 * edits it in place. It returns a fresh AppInfo that it never modifies, so the result flags stay
 * at their defaults in both cases.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import builders.EnvironmentStateBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import state.AppInfo;
import state.SessionHolder;

import enums.EnumHelper;

import logging.SdkLog;

import kotlin.jvm.functions.Function1;

public final class ClearEventPropertiesAction extends Lambda implements Function1 {
    public static final ClearEventPropertiesAction clearInstance = new ClearEventPropertiesAction(1);

    @Override
    public final Object invoke(Object obj) {
        SessionHolder current = (SessionHolder) obj;
        Intrinsics.checkNotNullParameter(current, "state");
        AppInfo result = new AppInfo();
        // EMPTY means nothing has been loaded yet, so there is no environment to edit.
        if (current.equals(SessionHolder.EMPTY)) {
            if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                SdkLog.logger.log(5, "No current environment loaded. SDK will not clear event properties.", null, null);
            }
        } else {
            EnvironmentStateBuilder builder = (EnvironmentStateBuilder) current.environment.toBuilder();
            // The last pageview goes through toBuilder and build with no edits, so it is stored
            // back with the same content.
            PageviewInfoBuilder lastPageviewInfoBuilder = (PageviewInfoBuilder) current.lastPageview.toBuilder();
            // copyOnWrite makes the builder's instance a private mutable copy, so clearing the map
            // cannot touch the environment message built earlier; that message is replaced only
            // when the new one is assigned back.
            builder.copyOnWrite();
            EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap((EnvironmentStateProtos$EnvironmentState) builder.instance).clear();
            current.environment = (EnvironmentStateProtos$EnvironmentState) builder.build();
            current.lastPageview = (CommonProtos$PageviewInfo) lastPageviewInfoBuilder.build();
        }
        return result;
    }

    public ClearEventPropertiesAction(int arity) {
        super(arity);
    }
}
