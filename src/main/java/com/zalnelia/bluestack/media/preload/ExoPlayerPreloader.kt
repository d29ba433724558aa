/*
 * Preloads one media item through a Media3 DefaultPreloadManager and supplies an ExoPlayer fed
 * from the preloaded source. The manager is built lazily from the given builder on first use, so
 * startPreload, buildExoPlayer and release all share that single instance. If buildExoPlayer runs
 * before startPreload has added the item, the manager can return no source, and the player comes
 * back without media.
 */
package com.zalnelia.bluestack.media.preload

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.source.preload.PreloadManagerListener
import com.soltebex.util.MNGDebugLog

class ExoPlayerPreloader(
    private val preloadBuilder: DefaultPreloadManager.Builder,
    private val mediaItem: MediaItem
) {

    private val TAG = "ExoplayerPreloader"

    private val preloadManager: DefaultPreloadManager by lazy {
        preloadBuilder.build()
    }

    internal fun buildExoPlayer(context: Context): ExoPlayer {
        // The player comes from the same builder as the manager, so it shares the manager's
        // components.
        val exoPlayer = preloadBuilder.buildExoPlayer(
            ExoPlayer.Builder(context)
        )
        val mediaSource: MediaSource? = preloadManager.getMediaSource(mediaItem)
        if (mediaSource != null) {
            exoPlayer.setMediaSource(mediaSource)
        } else {
            MNGDebugLog.e(TAG, "preloadManager return null media source")
        }
        return exoPlayer
    }

    internal fun startPreload() {
        preloadManager.addListener(object : PreloadManagerListener {
            override fun onCompleted(mediaItem: MediaItem) {
                super.onCompleted(mediaItem)
                MNGDebugLog.d(TAG, "Preloading completed: $mediaItem")
            }

            override fun onError(exception: PreloadException) {
                super.onError(exception)
                MNGDebugLog.e(TAG, "Error occurred during pre-load: ${exception.message}")
            }
        })
        // The 0 is the ranking data handed to the builder's preload status control.
        preloadManager.add(mediaItem, 0)
        MNGDebugLog.d(TAG, "Start preload")
        // Invalidating makes the manager act on the newly added item and start loading it.
        preloadManager.invalidate()
    }

    /**
     * The same lazy instance is released, so calling this first creates a manager only to release
     * it.
     */
    internal fun release() {
        preloadManager.release()
    }

}
