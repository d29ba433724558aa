/*
 * Builds ServiceCommand objects that are all bound to one shared SyncService. A caller picks a
 * factory method, passes the callback that should get the result, and runs the returned command.
 * The factory only constructs commands and never starts them. destroy clears the service, so
 * commands created afterwards get a null service, and those built on AbstractRawServiceCommand
 * then do nothing when executed.
 */
package tv.sync.syncdisplay.service.sync

import tv.sync.remoteacr.Cleanable
import tv.sync.syncdisplay.service.ServiceCommand

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.sync.audiotracks.Audiotracks
import tv.sync.syncdisplay.service.sync.audiotracks.AudiotracksServiceCommand
import tv.sync.syncdisplay.service.sync.audiotracks.SsbinResponseCallback
import tv.sync.syncdisplay.service.sync.audiotracks.SsbinServiceCommand
import tv.sync.syncdisplay.service.sync.campaigns.Campaigns
import tv.sync.syncdisplay.service.sync.campaigns.CampaignsServiceCommand
import tv.sync.syncdisplay.service.sync.definitions.DefinitionsResponseCallback
import tv.sync.syncdisplay.service.sync.definitions.DefinitionsServiceCommand
import tv.sync.syncdisplay.service.sync.definitions.PackageResponseCallback
import tv.sync.syncdisplay.service.sync.definitions.PackagesServiceCommand
import tv.sync.syncdisplay.service.sync.settings.Settings
import tv.sync.syncdisplay.service.sync.settings.SettingsServiceCommand

/**
 * Keeps declaration-site wildcards out of the Java signatures generated for these generic
 * parameters.
 */
@JvmSuppressWildcards
class SyncServiceCommandFactory(
        private var service: SyncService?
) : Cleanable {

    fun createSettingsServiceCommand(
            callback: ServiceCallback<Settings>?
    ): SettingsServiceCommand = SettingsServiceCommand(service, callback)

    fun createCampaignsServiceCommand(
            callback: ServiceCallback<Campaigns>?
    ): CampaignsServiceCommand = CampaignsServiceCommand(service, callback)

    fun createDefinitionsServiceCommand(
            campaignId: Int, url: String, callback: ServiceCallback<DefinitionsResponseCallback>?
    ): ServiceCommand =
            DefinitionsServiceCommand(service, campaignId, url, callback)

    /**
     * The declared return type shows that packages are fetched as raw bytes through
     * getRawResource, not as parsed JSON.
     */
    fun createPackagesServiceCommand(
            campaignId: Int, url: String, callback: ServiceCallback<PackageResponseCallback>?
    ): AbstractRawServiceCommand =
            PackagesServiceCommand(service, campaignId, url, callback)

    fun createAudiotracksServiceCommand(
           callback: ServiceCallback<Audiotracks>?
    ): AudiotracksServiceCommand = AudiotracksServiceCommand(service, callback)

    /**
     * SsbinServiceCommand takes url before audiotrackId, the reverse of this method's own
     * parameter order and of the packages command, so keep the order when editing.
     */
    fun createSsbinServiceCommand(
            audiotrackId: Int, url: String, callback: ServiceCallback<SsbinResponseCallback>?
    ): AbstractRawServiceCommand =
            SsbinServiceCommand(service, url, audiotrackId, callback)

    /**
     * Commands created before this call keep the service they were given.
     */
    override fun destroy() {
        service = null
    }
}
