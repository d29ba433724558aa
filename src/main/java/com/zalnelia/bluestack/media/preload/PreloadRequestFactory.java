package com.zalnelia.bluestack.media.preload;

import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl;

/**
 * Builds the same request for every item, using the configured timeout.
 */

public final class PreloadRequestFactory implements TargetPreloadStatusControl<Integer, DefaultPreloadManager.PreloadStatus> {
    private final long timeout;

    public PreloadRequestFactory(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public DefaultPreloadManager.PreloadStatus getTargetPreloadStatus(Integer networkId) {
        // createRequest ignores the id, so every id gets an identical request.
        return createRequest(networkId);
    }

    public DefaultPreloadManager.PreloadStatus createRequest(int networkId) {
        return DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(timeout);
    }
}
