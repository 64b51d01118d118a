/*
 * Keeps the suspended state of PageviewResolver.lookupLibrarySourcePageview and holds a
 * SessionHolder across suspension. Resuming stores the result, sets the top bit of resumeFlags
 * with -2147483648 (Integer.MIN_VALUE) and re-enters that method with itself.
 */
package app.pageview;

import state.SessionHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {
    public SessionHolder stepState;

    public Object savedInput;

    public int resumeFlags;

    public final PageviewResolver owner;

    public ThirdStepContinuation(PageviewResolver pageviewResolver, ContinuationImpl completion) {
        super(completion);
        this.owner = pageviewResolver;
    }

    @Override
    protected final Object invokeSuspend(Object obj) {
        this.savedInput = obj;
        this.resumeFlags |= -2147483648;
        return this.owner.lookupLibrarySourcePageview(null, null, this);
    }
}
