/*
 * Builds ExoPlayerPreloader instances from an ad response. The media item comes from the media
 * file URL in the VAST configuration. The preload manager builder gets a PreloadRequestFactory fed
 * with the response's VAST preload duration.
 */
package com.zalnelia.bluestack.media.preload

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import com.soltebex.sdk.perf.request.MNGRequestAdResponse

abstract class ExoPreloaderFactory {
    companion object {

        fun buildMediaItem(adResponse: MNGRequestAdResponse): MediaItem {
            val vastConfig = adResponse.vastConfiguration
            return MediaItem.fromUri(vastConfig.mediaFile.mediaUrl)
        }

        internal fun createPreloader(
            context: Context,
            adResponse: MNGRequestAdResponse
        ): ExoPlayerPreloader {
            // Each call creates a new builder and item, so preloaders share no state.
            return ExoPlayerPreloader(
                DefaultPreloadManager.Builder(
                    context,
                    PreloadRequestFactory(adResponse.vastPreloadDuration)
                ),
                buildMediaItem(adResponse)
            )
        }
    }
}
