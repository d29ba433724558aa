/*
 * Shared volatile slot. started records a call, finished clears it only if it is still the current
 * one, and cancelUpload cancels whatever is there.
 */
package app.drive

import okhttp3.Call

/**
 * Holds the drive upload in flight, so that the composer can cancel it when the user removes its
 * file. One upload runs at a time (the composer's drive queue sends its files one by one).
 */
object DriveUploadManager {
    @Volatile
    private var current: Call? = null

    fun started(call: Call) {
        current = call
    }

    fun finished(call: Call) {
        if (current === call) current = null
    }

    fun cancelUpload() {
        current?.cancel()
    }
}
