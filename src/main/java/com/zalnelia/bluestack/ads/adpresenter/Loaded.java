/*
 * Event with no payload, signalling that an ad finished loading.
 */
package com.zalnelia.bluestack.ads.adpresenter;

public final class Loaded extends AdEvent {
    /**
     * No payload.
     */
    public Loaded() {
        super();
    }
    
}
