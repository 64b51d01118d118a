/*
 * Keeps the suspended state of PageviewResolver.resolvePageview: a session, a BridgeRegistry, a
 * saved input and a Date survive suspension. Resuming puts the result in secondInput, sets the top
 * bit of resumeFlags and re-enters resolvePageview with null arguments and itself.
 */
package app.pageview;

import plugins.BridgeRegistry;
import state.SessionHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Date;

public final class FourthStepContinuation extends ContinuationImpl {
    public SessionHolder stepState;

    public BridgeRegistry sourceRecord;

    public Object savedInput;

    public Date savedDate;

    public Object secondInput;

    public int resumeFlags;

    public final PageviewResolver owner;

    public FourthStepContinuation(PageviewResolver pageviewResolver, ContinuationImpl completion) {
        super(completion);
        this.owner = pageviewResolver;
    }

    @Override
    protected final Object invokeSuspend(Object obj) {
        this.secondInput = obj;
        this.resumeFlags |= -2147483648;
        return this.owner.resolvePageview(null, null, null, null, null, this);
    }
}
