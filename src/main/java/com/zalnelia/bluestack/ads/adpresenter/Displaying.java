package com.zalnelia.bluestack.ads.adpresenter;

public final class Displaying extends AdEvent {
    /**
     * Carries no data, so the superclass receives null.
     */
    public Displaying() {
        super(null);
    }
    
}
