/*
 * Audiotrack built from plain properties with no serialized names. A null name or url falls back
 * to an empty string, and both version getters read the nested AudiotrackVersion, whose fields
 * each default to -1.
 */
package tv.sync.syncdisplay.service.sync.audiotracks.v2

import tv.sync.syncdisplay.service.sync.audiotracks.Audiotrack

class AudiotrackImplV2 : Audiotrack {
    var id: Int = -1

    var profiling: Boolean = false

    var name: String? = ""
    var version: AudiotrackVersion = AudiotrackVersion()
    var url: String? = ""
    var campaigns: Array<Int> = arrayOf()

    override fun getAudiotrackId(): Int {
        return id
    }

    override fun getAudiotrackName(): String {
        return name?:""
    }

    override fun getCampaignIdsAssociated(): Array<Int> {
        return campaigns
    }

    override fun getCampaignsVersions(): Int {
        return version.campaigns
    }

    override fun getSsbinUrl(): String {
        return url?:""
    }

    override fun getSsbinVersion(): Int {
        return version.bin
    }

    override fun isProfilingEnabled(): Boolean {
        return profiling
    }
}
