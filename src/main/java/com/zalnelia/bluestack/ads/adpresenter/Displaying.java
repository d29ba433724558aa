/*
 * Event with no payload, signalling that an ad is being displayed.
 */
package com.zalnelia.bluestack.ads.adpresenter;

public final class Displaying extends AdEvent {
    /**
     * Carries no data.
     */
    public Displaying() {
        super();
    }
    
}
