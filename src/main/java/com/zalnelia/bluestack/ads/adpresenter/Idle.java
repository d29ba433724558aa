package com.zalnelia.bluestack.ads.adpresenter;

public final class Idle extends AdEvent {
    /**
     * Carries no data, so the superclass receives null.
     */
    public Idle() {
        super(null);
    }
    
}
