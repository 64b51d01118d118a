/*
 * Forwards each entitlement question unchanged to the provider it was built with and returns
 * exactly that provider's answer.
 */
package W2;

import A2.EntitlementProvider;
import X2.EntitlementOption;

public final class EntitlementChecker {
    public final EntitlementProvider provider;

    public EntitlementChecker(EntitlementProvider provider) {
        this.provider = provider;
    }

    public boolean isEntitled(String envId, EntitlementOption option) {
        return provider.isEntitled(envId, option);
    }
}
