/*
 * Event with no payload, signalling that an ad was closed.
 */
package com.zalnelia.bluestack.ads.adpresenter;

public final class Closed extends AdEvent {
    /**
     * No payload.
     */
    public Closed() {
        super();
    }
    
}
