/*
 * Gson-mapped campaign record whose short JSON keys fill plain fields, which the Campaign getters
 * then expose. Several getters parse string fields on each call, so a blank or non-numeric value
 * throws NumberFormatException at read time, not when the JSON is parsed.
 */
package tv.sync.syncdisplay.service.sync.campaigns

import com.google.gson.annotations.SerializedName

class CampaignImpl : Campaign {

    @SerializedName("ic")
    var appCapped: Boolean = false

    @SerializedName("ccis")
    var cappingIntervalInSeconds: Int = 0

    @SerializedName("ccsm")
    var cappingMaxSurface: Int = 0

    @SerializedName("ccmspi")
    var cappingMaxSurfacePerInterval: Int = 0

    @SerializedName("ccmdifs")
    var cappingMinDeltaIntervalForSurface: Int = 0

    @SerializedName("pr")
    var priority: Int = 0

    @SerializedName("is")
    var surfaced: Boolean = false

    /**
     * Defaults to an empty string, so getCampaignId throws unless the JSON supplies a numeric "i".
     */
    @SerializedName("i")
    var id: String = ""

    @SerializedName("n")
    var name: String = ""

    @SerializedName("alu")
    var lastUpdate: String = ""

    @SerializedName("cu")
    var definitionUrl: String = ""

    @SerializedName("clu")
    var contentLastUpdate: String = ""

    @SerializedName("pt")
    var pushType: String = ""

    @SerializedName("pat")
    var pushAudiotrack: String = ""

    override fun getCampaignId(): Int {
        // Parsed on every call; e.g. "42" gives 42, while "" or "4a" throws.
        return id.toInt()
    }

    override fun getCampaignName(): String {
        return name
    }

    override fun getCampaignPriority(): Int {
        return priority
    }

    override fun getCampaignUrl(): String {
        return definitionUrl
    }

    override fun getCampaignVersion(): Long {
        // The version is the "alu" string read as a Long, and a blank value throws.
        return lastUpdate.toLong()
    }

    /**
     * The print getters map onto the capping fields: the delta is the minimum interval between
     * surfaces, and the maxima are the total and per-interval caps.
     */
    override fun getDeltaPrint(): Int {
        return cappingMinDeltaIntervalForSurface
    }

    override fun getMaxPrints(): Int {
        return cappingMaxSurface
    }

    override fun getMaxPrintsPerInterval(): Int {
        return cappingMaxSurfacePerInterval
    }

    override fun getPackageVersion(): Long {
        return contentLastUpdate.toLong()
    }

    override fun getPrintInterval(): Int {
        return cappingIntervalInSeconds
    }

    override fun getPushAudioTrack(): Int {
        // A missing "pat" leaves an empty string here, which throws on conversion.
        return pushAudiotrack.toInt()
    }

    override fun getStream(): Int {
        // Always -1, because no JSON field carries a stream.
        return -1
    }

    override fun getSurfaceType(): String {
        return pushType
    }

    override fun isSurfaced(): Boolean {
        return surfaced
    }

    override fun objectiveReached(): Boolean {
        // The "ic" capped flag is reported as the objective being reached.
        return appCapped
    }
}
