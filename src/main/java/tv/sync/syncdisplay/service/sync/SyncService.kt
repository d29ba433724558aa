/*
 * Asynchronous fetches of sync resources: each method returns at once and reports its outcome
 * later through the callback, which may be null.
 */
package tv.sync.syncdisplay.service.sync

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.sync.audiotracks.Audiotracks
import tv.sync.syncdisplay.service.sync.campaigns.Campaigns
import tv.sync.syncdisplay.service.sync.definitions.Definitions
import tv.sync.syncdisplay.service.sync.settings.Settings

interface SyncService {

    fun getSettings(callback: ServiceCallback<Settings>?)

    fun getCampaigns(callback: ServiceCallback<Campaigns>?)

    fun getDefinitions(
            url: String, callback: ServiceCallback<Definitions>?
    )

    /**
     * Delivers the response body as bytes instead of a parsed object.
     */
    fun getRawResource(
            url: String, serviceCallback: ServiceCallback<ByteArray>?
    )

    fun getAudiotracks(callback: ServiceCallback<Audiotracks>?)
}
