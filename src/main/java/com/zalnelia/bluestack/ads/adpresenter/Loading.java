/*
 * Event with no payload, signalling that an ad load has started.
 */
package com.zalnelia.bluestack.ads.adpresenter;

public final class Loading extends AdEvent {
    /**
     * Carries no data.
     */
    public Loading() {
        super();
    }
    
}
