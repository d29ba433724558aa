/*
 * Event signalling that an ad failed, carrying the integer error code it was created with.
 */
package com.zalnelia.bluestack.ads.adpresenter;

public final class Failed extends AdEvent {
    private final int errorCode;

    public Failed(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

}
