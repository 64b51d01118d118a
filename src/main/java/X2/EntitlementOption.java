/*
 * The two options an entitlement provider can be asked about.
 */
package X2;

public enum EntitlementOption {
    PRUNING_WINDOW_OPTION,
    INITIAL_METADATA_OPTION
}
