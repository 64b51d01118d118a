/*
 * Opens a new session and a new unattributed pageview that both start at the given timestamp, each
 * with its own random id. Both are written into the environment builder, together with the current
 * application info as the last observed version. The new pageview is then merged into the
 * last-pageview builder. The caller owns both builders and must build them to keep the edits. No
 * expiry is set here.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import builders.EnvironmentStateBuilder;

import app.device.DeviceInfoCollector;
import app.device.ProtoConverters;
import app.device.RandomIdGenerator;

import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.util.Date;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class PageviewUpdater extends Lambda implements Function2 {
    public final Date timestamp;
    public final DeviceInfoCollector infoBuilder;

    public PageviewUpdater(Date timestamp, DeviceInfoCollector infoBuilder) {
        super(2);
        this.timestamp = timestamp;
        this.infoBuilder = infoBuilder;
    }

    @Override
    public final Object invoke(Object environmentArg, Object pageviewArg) {
        EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentArg;
        PageviewInfoBuilder lastPageviewInfoBuilder = (PageviewInfoBuilder) pageviewArg;
        Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
        Intrinsics.checkNotNullParameter(lastPageviewInfoBuilder, "lastPageviewInfoBuilder");
        x_2 pageviewBuilder = CommonProtos$PageviewInfo.newBuilder();
        String pageviewId = RandomIdGenerator.generateId();
        pageviewBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo) pageviewBuilder.instance, pageviewId);
        o0_2 pageviewStartBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(pageviewStartBuilder, "newBuilder()");
        Date date = this.timestamp;
        // The same Date feeds both starts, so the session and the pageview begin at the same
        // instant.
        Timestamp pageviewStart = ProtoConverters.dateToTimestamp(pageviewStartBuilder, date);
        pageviewBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.setStart((CommonProtos$PageviewInfo) pageviewBuilder.instance, pageviewStart);
        CommonProtos$PageviewInfo pageviewInfo = (CommonProtos$PageviewInfo) pageviewBuilder.build();
        x_2 sessionBuilder = CommonProtos$SessionInfo.newBuilder();
        String sessionId = RandomIdGenerator.generateId();
        sessionBuilder.copyOnWrite();
        CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo) sessionBuilder.instance, sessionId);
        o0_2 sessionStartBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(sessionStartBuilder, "newBuilder()");
        Timestamp sessionStart = ProtoConverters.dateToTimestamp(sessionStartBuilder, date);
        sessionBuilder.copyOnWrite();
        CommonProtos$SessionInfo.setStart((CommonProtos$SessionInfo) sessionBuilder.instance, sessionStart);
        CommonProtos$SessionInfo session = (CommonProtos$SessionInfo) sessionBuilder.build();
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, session);
        // lastObservedVersion is overwritten with whatever application info the collector reports
        // at this moment.
        CommonProtos$ApplicationInfo applicationInfo = this.infoBuilder.getApplicationInfo();
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setLastObservedVersion((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, applicationInfo);
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setActiveUnattributedPageview((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, pageviewInfo);
        // mergeFrom overwrites only the fields set on pageviewInfo, namely id and start. Fields it
        // leaves unset, such as referrer, title and url, and any existing property map entries
        // stay as the builder already held them.
        lastPageviewInfoBuilder.mergeFrom(pageviewInfo);
        return Unit.INSTANCE;
    }
}
