// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.models;

import com.soltebex.enumeration.BlueStackAdapterInitializationState;

/** The state of one ad network adapter after its initialization. */
public class BlueStackAdapterStatus {
    private final BlueStackAdapterInitializationState state;
    private final String provider;
    private final String descriptionStatus;

    public BlueStackAdapterStatus(BlueStackAdapterInitializationState state, String provider, String descriptionStatus) {
        this.state = state;
        this.provider = provider;
        this.descriptionStatus = descriptionStatus;
    }

    public BlueStackAdapterInitializationState getState() {
        return state;
    }

    public String getProvider() {
        return provider;
    }

    public String getDescriptionStatus() {
        return descriptionStatus;
    }
}
