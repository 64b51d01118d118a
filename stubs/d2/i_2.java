// Stand-in for the record wrapper: a BaseRecord that hands every abstract member to the wrapped record.
package d2;

import app.session.parse.BaseRecord;
import callback.LogHandler;

public final class i_2 extends BaseRecord {
    public final BaseRecord wrapped;

    public i_2(BaseRecord wrapped) {
        super(wrapped.type);
        this.wrapped = wrapped;
    }

    @Override
    public LogHandler getDelegate() {
        return wrapped.getDelegate();
    }

    @Override
    public boolean isEnabled() {
        return wrapped.isEnabled();
    }

    @Override
    public Object getAttribute(String key) {
        return wrapped.getAttribute(key);
    }

    @Override
    public String getKind() {
        return wrapped.getKind();
    }
}
