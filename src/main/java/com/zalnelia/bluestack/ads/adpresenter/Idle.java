/*
 * Event with no payload, signalling that the ad presenter is idle.
 */
package com.zalnelia.bluestack.ads.adpresenter;

public final class Idle extends AdEvent {
    /**
     * Carries no data.
     */
    public Idle() {
        super();
    }
    
}
