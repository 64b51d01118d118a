// Replaces kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot under a readable name.
package collect;

public abstract class SlotBase {
}
