// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.models;

import java.util.List;

/** A snapshot of the states of all adapters. */
public class BlueStackInitializationStatus {
    private final List<BlueStackAdapterStatus> adapterStatus;

    public BlueStackInitializationStatus(List<BlueStackAdapterStatus> adapterStatus) {
        this.adapterStatus = adapterStatus;
    }

    public List<BlueStackAdapterStatus> getAdapterStatus() {
        return adapterStatus;
    }
}
