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

/**
 * Starts a new session and pageview at one moment. Each gets its own generated ID but both get the
 * same timestamp. The pageview goes into the environment and is also passed to the last-pageview
 * builder.
 */
public final class PageviewUpdater extends Lambda implements Function2 {
    public final Date timestamp;
    public final DeviceInfoCollector infoBuilder;

    public PageviewUpdater(Date date, DeviceInfoCollector deviceInfoCollector) {
        super(2);
        this.timestamp = date;
        this.infoBuilder = deviceInfoCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) obj;
        PageviewInfoBuilder lastPageviewInfoBuilder = (PageviewInfoBuilder) obj2;
        Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
        Intrinsics.checkNotNullParameter(lastPageviewInfoBuilder, "lastPageviewInfoBuilder");
        x_2 pageviewBuilder = CommonProtos$PageviewInfo.newBuilder();
        // The pageview and the session take separate IDs; do not reuse one for both.
        String generateId = RandomIdGenerator.generateId();
        pageviewBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo) pageviewBuilder.instance, generateId);
        o0_2 timestampBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
        // The same Date feeds both timestamps, so the session start always equals the pageview
        // start.
        Date date = this.timestamp;
        Timestamp timestamp = ProtoConverters.dateToTimestamp(timestampBuilder, date);
        pageviewBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.setStart((CommonProtos$PageviewInfo) pageviewBuilder.instance, timestamp);
        CommonProtos$PageviewInfo pageviewInfo = (CommonProtos$PageviewInfo) pageviewBuilder.build();
        x_2 sessionBuilder = CommonProtos$SessionInfo.newBuilder();
        String generateId2 = RandomIdGenerator.generateId();
        sessionBuilder.copyOnWrite();
        CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo) sessionBuilder.instance, generateId2);
        o0_2 timestampBuilder2 = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timestampBuilder2, "newBuilder()");
        Timestamp timestamp2 = ProtoConverters.dateToTimestamp(timestampBuilder2, date);
        sessionBuilder.copyOnWrite();
        CommonProtos$SessionInfo.setStart((CommonProtos$SessionInfo) sessionBuilder.instance, timestamp2);
        CommonProtos$SessionInfo session = (CommonProtos$SessionInfo) sessionBuilder.build();
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, session);
        // Application info is read at invoke time, not when this action was constructed.
        CommonProtos$ApplicationInfo applicationInfo = this.infoBuilder.getApplicationInfo();
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setLastObservedVersion((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, applicationInfo);
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setActiveUnattributedPageview((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, pageviewInfo);
        // The same built pageview is handed to the last-pageview builder, keeping it in step with
        // the environment.
        lastPageviewInfoBuilder.mergeFrom(pageviewInfo);
        return Unit.INSTANCE;
    }
}
