/*
 * Builds the SyncUpdater from the holder's command factory and the two accessors.
 */
package tv.sync.syncdisplay.update.updater

import android.content.Context
import tv.sync.syncdisplay.accessor.Accessor
import tv.sync.syncdisplay.service.SyncServiceHolder

object UpdaterFactory {
    /**
     * The updater that writes into [temporaryAccessor]'s folder (with the audio tracks and their
     * sprites when [acr]); null without a command factory or a temporary accessor.
     */
    fun getUpdater(
        acr: Boolean,
        context: Context,
        serviceHolder: SyncServiceHolder,
        accessor: Accessor?,
        temporaryAccessor: Accessor?
    ): Updater? {
        val commands = serviceHolder.syncServiceCommandFactory ?: return null
        // The local accessor may be null, in which case every campaign package and sprite is
        // fetched again; without a temporary accessor there is no updater.
        return SyncUpdater(acr, context, commands, accessor, temporaryAccessor ?: return null)
    }
}
