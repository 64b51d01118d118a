/*
 * Keeps the suspended state of ProfileInstallDelegate.transform for the delegate given at
 * construction and holds a FlowCollector across suspension. Resuming stores the result in
 * savedInput, sets the top bit of resumeFlags and returns what transform on owner returns.
 */
package app.coroutine.internal;

import app.profileinstall.ProfileInstallDelegate;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
    public FlowCollector stateHolder;
    public Object savedInput;
    public int resumeFlags;
    public final ProfileInstallDelegate owner;

    public SendContinuation(ProfileInstallDelegate agent, Continuation completion) {
        super(completion);
        this.owner = agent;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }
}
