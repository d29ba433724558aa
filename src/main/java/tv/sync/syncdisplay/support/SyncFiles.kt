/*
 * Resolves the SDK's folders under the app's private files directory and moves an update's files
 * into place.
 */
package tv.sync.syncdisplay.support

import android.content.Context
import java.io.File

/**
 * Where the sync data lives: the data files, campaigns/<id>/pkg and audiotracks/<id>/sprite.ssbin
 * in the sync folder; an update writes them into the temporary folder first.
 */
object SyncFiles {
    fun getSyncFile(context: Context): File? = File(context.filesDir, "sync")

    fun getTmpSyncFile(context: Context): File? = File(context.filesDir, "sync_tmp")

    fun getCampaignsFile(context: Context): File? = getSyncFile(context)?.let { File(it, "campaigns") }

    fun getAudiotracksFile(context: Context): File? = getSyncFile(context)?.let { File(it, "audiotracks") }

    /** Moves what [from] holds into [to], replacing what has the same name there; false when nothing could be moved. */
    fun moveFileTo(from: File?, to: File?): Boolean {
        // A missing source counts as failure, so nothing is created in the target.
        if (from == null || to == null || !from.exists()) return false
        to.mkdirs()
        for (child in from.listFiles().orEmpty()) {
            val target = File(to, child.name)
            // Folders that exist on both sides merge recursively, so entries only in the target
            // survive; moving campaigns/5 into a campaigns folder that holds 3 keeps 3.
            if (child.isDirectory && target.isDirectory) {
                if (!moveFileTo(child, target)) return false
            } else {
                // Any other pair is replaced: the target is deleted first, because renameTo's
                // handling of an existing target depends on the platform.
                target.deleteRecursively()
                // Stops at the first failure and leaves the entries already moved where they are.
                if (!child.renameTo(target)) return false
            }
        }
        return from.deleteRecursively()
    }
}
