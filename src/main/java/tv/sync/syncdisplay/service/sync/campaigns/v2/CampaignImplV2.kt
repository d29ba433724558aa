/*
 * Adapts a nested campaign record to the Campaign interface by flattening its version, state,
 * surface and capping sub-objects into single getters. Nullable text fields fall back to an empty
 * string and nullable surface numbers to -1, so callers never receive null. Every sub-object
 * starts as a default instance, so each getter returns a value even when nothing was assigned.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

import tv.sync.syncdisplay.service.sync.campaigns.Campaign

class CampaignImplV2 : Campaign {
    /**
     * Stays -1 until an id is assigned.
     */
    var id: Int = -1
    var name: String? = ""
    var url: String? = ""
    var version: CampaignVersion = CampaignVersion()
    var state: CampaignState = CampaignState()
    var surface: CampaignSurface = CampaignSurface()
    var capping: CampaignCapping = CampaignCapping()
    var priority: Int = 0

    override fun getCampaignId(): Int {
        return id
    }

    override fun getCampaignPriority(): Int {
        return priority
    }

    override fun getCampaignName(): String {
        return name ?: ""
    }

    override fun getCampaignUrl(): String {
        return url ?: ""
    }

    override fun getCampaignVersion(): Long {
        return version.campaign
    }

    override fun objectiveReached(): Boolean {
        return state.capped
    }

    override fun isSurfaced(): Boolean {
        return state.surfaced
    }

    override fun getPrintInterval(): Int {
        return capping.periodicity.interval
    }

    override fun getMaxPrints(): Int {
        return capping.prints.ceiling
    }

    override fun getMaxPrintsPerInterval(): Int {
        return capping.periodicity.prints
    }

    override fun getPushAudioTrack(): Int {
        // A null and the default both give -1, so callers cannot tell an explicit null from an
        // unset value.
        return surface.audiotrack ?: -1;
    }

    override fun getSurfaceType(): String {
        return surface.type ?: ""
    }

    override fun getStream(): Int {
        // Same -1 fallback as the audio track.
        return surface.stream ?: -1;
    }

    override fun getPackageVersion(): Long {
        return version.packages
    }

    override fun getDeltaPrint(): Int {
        return capping.delta
    }
}
