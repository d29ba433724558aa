package com.zalnelia.bluestack.ads.adpresenter;

public final class Loading extends AdEvent {
    /**
     * Carries no data, so the superclass receives null.
     */
    public Loading() {
        super(null);
    }
    
}
