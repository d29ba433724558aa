/*
 * Contract for reading, saving and dropping the cached copies of one app's settings, campaigns and
 * audio tracks.
 */
package tv.sync.syncdisplay.accessor

import tv.sync.syncdisplay.service.sync.audiotracks.Audiotracks
import tv.sync.syncdisplay.service.sync.campaigns.Campaigns
import tv.sync.syncdisplay.service.sync.settings.Settings

/** The sync data of one app kept in a folder; read once and kept until invalidated. */
interface Accessor {
    val settings: Settings?
    val campaigns: Campaigns?
    val audiotracks: Audiotracks?

    fun saveSettings(settings: Settings)
    fun saveCampaigns(campaigns: Campaigns)
    fun saveAudiotracks(audiotracks: Audiotracks)

    /**
     * Drops only the cached copy, so the next read goes to the file again.
     */
    fun invalidateSettings()
    fun invalidateCampaigns()
    fun invalidateAudiotracks()
}
