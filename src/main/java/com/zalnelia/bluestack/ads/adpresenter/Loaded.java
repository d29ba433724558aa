package com.zalnelia.bluestack.ads.adpresenter;

public final class Loaded extends AdEvent {
    /**
     * No payload. The superclass is given null.
     */
    public Loaded() {
        super(null);
    }
    
}
