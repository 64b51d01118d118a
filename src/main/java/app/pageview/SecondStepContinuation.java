package app.pageview;

import state.SessionHolder;
import steps.ContinuationStep;

public final class SecondStepContinuation extends ContinuationStep {
    public SessionHolder stepState;

    public Object savedInput;

    public int resumeFlags;

    public final PageviewResolver owner;

    public SecondStepContinuation(PageviewResolver pageviewResolver, ContinuationStep completion) {
        super(completion);
        this.owner = pageviewResolver;
    }

    /**
     * Stores the resumed value, sets bit 31 of resumeFlags (-2147483648 is 1 << 31), then
     * re-enters fetchPageview with this object.
     */
    @Override
    public final Object resumeStep(Object obj) {
        this.savedInput = obj;
        this.resumeFlags |= -2147483648;
        return this.owner.fetchPageview(null, null, null, null, this);
    }
}
