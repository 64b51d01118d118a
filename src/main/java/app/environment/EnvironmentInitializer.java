/*
 * Supplies two two-argument edits, chosen by kind, that work on an environment-state builder and a
 * pageview builder. sessionReset (kind 0) installs a placeholder session and a placeholder
 * unattributed pageview, both starting at the Unix epoch, and sets the expiry to zero.
 * environmentReset (kind 1) gives the environment a newly generated user id and clears its
 * identity. Both mutate only the environment builder and return Unit. The pageview builder is
 * checked for null and otherwise ignored, so the caller must build and store the results.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import builders.EnvironmentStateBuilder;

import app.device.ProtoConverters;
import app.device.RandomIdGenerator;

import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.util.Date;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class EnvironmentInitializer extends Lambda implements Function2 {
    public static final EnvironmentInitializer sessionReset = new EnvironmentInitializer(2, 0);
    public static final EnvironmentInitializer environmentReset = new EnvironmentInitializer(2, 1);
    /**
     * Selects the branch in invoke: 0 for the placeholder session edit, any other value for the
     * user reset.
     */
    public final int kind;

    public EnvironmentInitializer(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object environmentArg, Object pageviewArg) {
        if (kind == 0) {
            EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentArg;
            PageviewInfoBuilder pageviewInfoBuilder = (PageviewInfoBuilder) pageviewArg;
            Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
            Intrinsics.checkNotNullParameter(pageviewInfoBuilder, "<anonymous parameter 1>");
            // Placeholder session starting at the epoch
            x_2 sessionBuilder = CommonProtos$SessionInfo.newBuilder();
            // copyOnWrite comes before every setter so the builder's instance is a mutable copy;
            // without it, an edit could reach a message that was already built and shared.
            sessionBuilder.copyOnWrite();
            CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo) sessionBuilder.instance, "Not a real session");
            o0_2 sessionStartBuilder = Timestamp.newBuilder();
            Intrinsics.checkNotNullExpressionValue(sessionStartBuilder, "newBuilder()");
            // new Date(0L) is 0 ms after the epoch, so the placeholder start is a zero timestamp.
            Timestamp sessionStart = ProtoConverters.dateToTimestamp(sessionStartBuilder, new Date(0L));
            sessionBuilder.copyOnWrite();
            CommonProtos$SessionInfo.setStart((CommonProtos$SessionInfo) sessionBuilder.instance, sessionStart);
            CommonProtos$SessionInfo session = (CommonProtos$SessionInfo) sessionBuilder.build();
            environmentBuilder.copyOnWrite();
            EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, session);
            // Placeholder pageview starting at the epoch
            x_2 lastPageviewBuilder = CommonProtos$PageviewInfo.newBuilder();
            lastPageviewBuilder.copyOnWrite();
            CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo) lastPageviewBuilder.instance, "Not a real unattributed pageview");
            o0_2 pageviewStartBuilder = Timestamp.newBuilder();
            Intrinsics.checkNotNullExpressionValue(pageviewStartBuilder, "newBuilder()");
            Timestamp pageviewStart = ProtoConverters.dateToTimestamp(pageviewStartBuilder, new Date(0L));
            lastPageviewBuilder.copyOnWrite();
            CommonProtos$PageviewInfo.setStart((CommonProtos$PageviewInfo) lastPageviewBuilder.instance, pageviewStart);
            CommonProtos$PageviewInfo pageview = (CommonProtos$PageviewInfo) lastPageviewBuilder.build();
            environmentBuilder.copyOnWrite();
            EnvironmentStateProtos$EnvironmentState.setActiveUnattributedPageview((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, pageview);
            environmentBuilder.copyOnWrite();
            // An expiry of 0 ms is earlier than any timestamp after the epoch, so the next
            // SessionManager.applyState call finds sessionEndTime < time and starts a real session
            // instead of extending this placeholder. For example, a timestamp one second past the
            // epoch gives 0 < 1000.
            EnvironmentStateProtos$EnvironmentState.setExpiresAt((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, 0L);
            return Unit.INSTANCE;
        } else {
            EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentArg;
            PageviewInfoBuilder pageviewInfoBuilder = (PageviewInfoBuilder) pageviewArg;
            Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
            Intrinsics.checkNotNullParameter(pageviewInfoBuilder, "<anonymous parameter 1>");
            // The previous user id is overwritten with one from RandomIdGenerator, and
            // clearIdentity then removes the identity field, so the environment keeps no link to
            // the old identity.
            String generatedId = RandomIdGenerator.generateId();
            environmentBuilder.copyOnWrite();
            EnvironmentStateProtos$EnvironmentState.setUserId((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, generatedId);
            environmentBuilder.copyOnWrite();
            EnvironmentStateProtos$EnvironmentState.clearIdentity((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance);
            return Unit.INSTANCE;
        }
    }
}
