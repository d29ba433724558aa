package com.zalnelia.bluestack.ads.adpresenter;

public final class Closed extends AdEvent {
    /**
     * No payload. The superclass is given null.
     */
    public Closed() {
        super(null);
    }
    
}
