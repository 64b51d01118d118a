package app.action;

import A2.EntitlementProvider;
import S2.MessageBuilder;
import W2.EntitlementChecker;
import f3.NetworkClient;
import f3.UploadCoordinator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 5 makes the entitlement checker, 6 the committed-message log text, 7 the upload coordinator
 * of a client slot; a job wrapper (kind 0) runs its coroutine job to the end.
 */
public final class ActionWrapper extends Lambda implements Function0 {
    public final int kind;
    public final Object arg;

    public ActionWrapper(int kind, Object arg) {
        super(0);
        this.kind = kind;
        this.arg = arg;
    }

    public ActionWrapper(Function2 job) {
        this(0, job);
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 5:
                return new EntitlementChecker((EntitlementProvider) arg);
            case 6:
                return "Committed custom event message:\n " + ((MessageBuilder) arg).build();
            case 7: {
                NetworkClient client = (NetworkClient) arg;
                if (client.instance == null) {
                    client.instance = new UploadCoordinator();
                }
                return client.instance;
            }
            default:
                K3.x_2.j((Function2) arg);
                return Unit.INSTANCE;
        }
    }
}
