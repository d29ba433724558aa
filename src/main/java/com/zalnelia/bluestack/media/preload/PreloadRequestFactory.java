package com.zalnelia.bluestack.media.preload;

import Z1.C_2;
import Z1.j_2;

/**
 * Builds the same request for every item, using the configured timeout.
 */

public final class PreloadRequestFactory implements C_2 {
    private final long timeout;

    public PreloadRequestFactory(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public C_2.a_2 a(Object networkId) {
        // networkId must be a Number, or a ClassCastException is thrown. createRequest ignores it,
        // so every id gets an identical request.
        return createRequest(((Number) networkId).intValue());
    }

    public j_2.e_2 createRequest(int networkId) {
        return new j_2.e_2(2, timeout);
    }
}
