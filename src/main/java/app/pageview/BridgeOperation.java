/*
 * Tags a pending bridge change as an addition or a removal.
 */
package app.pageview;

public enum BridgeOperation {
    ADD,
    REMOVE;

    BridgeOperation() {
    }
}
