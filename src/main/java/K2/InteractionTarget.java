package K2;

import S2.InteractionKind;

/** A built-in interaction kind (click, touch, ...). */
public final class InteractionTarget {
    public final InteractionKind kind;

    public InteractionTarget(InteractionKind kind) {
        this.kind = kind;
    }
}
