/*
 * Records a pageview. With no environment loaded, it logs a warning naming the calling library and
 * returns a default AppInfo. Otherwise it runs applyState with forceSession true, so an expired
 * session is replaced and a live one is extended. It then rebuilds the last pageview with
 * PageviewBuilderAction, stores both builders back into the holder and marks the result as
 * tracked.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import builders.EnvironmentStateBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.net.URI;
import java.util.Date;
import java.util.LinkedHashMap;

import state.AppInfo;
import state.SessionHolder;

import enums.EnumHelper;

import logging.SdkLog;

import kotlin.jvm.functions.Function1;

public final class TrackPageviewAction extends Lambda implements Function1 {
    /**
     * Used only in the warning text, so the message can name the library whose setup may be wrong.
     */
    public final String libraryName;
    public final SessionManager sessionManager;
    public final Date timestamp;
    public final LinkedHashMap properties;
    public final LinkedHashMap userProperties;
    public final String referrer;
    public final String title;
    public final URI url;

    public TrackPageviewAction(String libraryName, SessionManager sessionManager, Date timestamp, LinkedHashMap properties, LinkedHashMap userProperties, String referrer, String title, URI url) {
        super(1);
        this.libraryName = libraryName;
        this.sessionManager = sessionManager;
        this.timestamp = timestamp;
        this.properties = properties;
        this.userProperties = userProperties;
        this.referrer = referrer;
        this.title = title;
        this.url = url;
    }

    @Override
    public final Object invoke(Object obj) {
        SessionHolder state = (SessionHolder) obj;
        Intrinsics.checkNotNullParameter(state, "state");
        AppInfo result = new AppInfo();
        if (state.equals(SessionHolder.EMPTY)) {
            String string = "Heap.trackPageview was called before Heap.startRecording and will not be recorded. It is possible that the "
                    + this.libraryName + " library was not properly configured.";
            Intrinsics.checkNotNullParameter(string, "message");
            if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                SdkLog.logger.log(5, string, null, null);
            }
        } else {
            // applyState runs first, so the builders below start from whatever session state it
            // left and the new pageview follows any session change.
            this.sessionManager.applyState(state, result, this.timestamp, true, false);
            LinkedHashMap properties = this.properties;
            LinkedHashMap userProperties = this.userProperties;
            String title = this.title;
            URI uri = this.url;
            Date date = this.timestamp;
            String referrer = this.referrer;
            PageviewBuilderAction pageviewBuilderAction = new PageviewBuilderAction(date, referrer, title, uri, properties, userProperties);
            // PageviewBuilderAction edits only the pageview builder, so the environment is rebuilt
            // with the content it had after applyState.
            EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) state.environment.toBuilder();
            PageviewInfoBuilder lastPageviewInfoBuilder = (PageviewInfoBuilder) state.lastPageview.toBuilder();
            pageviewBuilderAction.invoke(environmentBuilder, lastPageviewInfoBuilder);
            state.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
            state.lastPageview = (CommonProtos$PageviewInfo) lastPageviewInfoBuilder.build();
            // Set only on this branch, so callers can tell a recorded pageview from one dropped
            // because no environment was loaded.
            result.pageviewTracked = true;
        }
        return result;
    }
}
