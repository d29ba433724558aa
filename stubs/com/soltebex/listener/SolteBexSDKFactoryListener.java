// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.listener;

import com.soltebex.models.BlueStackInitializationStatus;

public interface SolteBexSDKFactoryListener {
    void onSolteBexSDKFactoryAdapterInitializationStatus(BlueStackInitializationStatus status);

    void onSolteBexSDKFactoryDidFinishInitializing();

    void onSolteBexSDKFactoryDidFailInitialization(Exception e);
}
