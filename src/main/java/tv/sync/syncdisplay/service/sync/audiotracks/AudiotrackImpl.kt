/*
 * Gson-mapped audiotrack whose JSON uses short serialized names. id and lastUpdate arrive as
 * strings and are parsed to integers on every call, so a non-numeric value throws
 * NumberFormatException.
 */
package tv.sync.syncdisplay.service.sync.audiotracks

import com.google.gson.annotations.SerializedName

class AudiotrackImpl : Audiotrack {
    @SerializedName("ti")
    var id: String = ""
    @SerializedName("tlu")
    var lastUpdate: String = ""
    @SerializedName("pe")
    var profiling: Boolean = false
    @SerializedName("ac")
    var campaignIds: Array<Int> = arrayOf()
    @SerializedName("tt")
    var timetables: List<Timetable>? = ArrayList()
    @SerializedName("tn")
    var name: String = ""
    @SerializedName("ssu")
    var spriteSheetUrl: String = ""

    override fun getAudiotrackId(): Int {
        return Integer.parseInt(id)
    }

    /**
     * This format carries no campaigns version, so -1 is always reported, matching the
     * AudiotrackVersion default.
     */
    override fun getCampaignsVersions(): Int = -1

    override fun getCampaignIdsAssociated(): Array<Int> {
        return campaignIds
    }

    override fun getSsbinVersion(): Int {
        return Integer.parseInt(lastUpdate)
    }

    override fun getAudiotrackName(): String {
        return name
    }

    override fun isProfilingEnabled(): Boolean {
        return profiling
    }

    override fun getSsbinUrl(): String {
        return spriteSheetUrl
    }
}
