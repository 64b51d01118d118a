/*
 * Answers whether an environment is entitled to a given option.
 */
package A2;

import X2.EntitlementOption;

public interface EntitlementProvider {
    boolean isEntitled(String envId, EntitlementOption option);
}
