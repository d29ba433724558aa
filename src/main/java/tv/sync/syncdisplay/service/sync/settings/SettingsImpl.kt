/*
 * Holds settings read from JSON under short serialized names and serves them through the Settings
 * getters, most of which return one field unchanged. The init block gives every field a default.
 * When Gson builds the object through the no-arg constructor, a key missing from the JSON keeps
 * its default. A few getters ignore the parsed data and return constants. The two version getters
 * parse strings into longs.
 */
package tv.sync.syncdisplay.service.sync.settings

import com.google.gson.annotations.SerializedName

class SettingsImpl : Settings {

    @SerializedName("acmdifs")
    var cappingDelta: Int

    @SerializedName("acis")
    var cappingInterval: Int

    @SerializedName("acmspi")
    var cappingMaxSurface: Int

    @SerializedName("uisfg")
    var updateIntervalSecInForeground: Int

    @SerializedName("dbp")
    var delayBeforeDisplay: Int

    @SerializedName("lbmr")
    var limitBeforeMicRecording: Int

    @SerializedName("le")
    var logEnable: Boolean

    @SerializedName("mu")
    var gdprUrl: String

    @SerializedName("gdpr")
    var gdpr : Boolean

    @SerializedName("atv")
    var audiotracksVersion: String

    @SerializedName("cv")
    var campaignsVersion: String

    @SerializedName("thd")
    var threshold: Float

    @SerializedName("asu")
    var acrApiUrl: String

    @SerializedName("uslu")
    var uServiceLambdaUrl: String

    @SerializedName("anon")
    var anonymous: Boolean

    @SerializedName("ust")
    var uServiceToken: String

    @SerializedName("cahd")
    var continuousAcrHashDuration: Int

    @SerializedName("cahi")
    var continuousAcrHashInterval: Int

    @SerializedName("cabs")
    var continuousAcrBufferSize: Int

    @SerializedName("cac")
    var continuousAcrCorrelation: Float

    @SerializedName("andd")
    var sdkEnable: Boolean

    @SerializedName("caand")
    var continuousAcrAndroid: Boolean

    @SerializedName("wpe")
    var waitingPrintsExpiration: Int

    @SerializedName("wpi")
    var waitingPrintsInterval: Int

    /**
     * These are the values used for absent keys. For example, updateIntervalSecInForeground starts
     * at 180, so sdkUpdateInterval returns 180L, and gdpr and sdkEnable both start true.
     */
    init {
        this.anonymous = false
        this.cappingDelta = 0
        this.cappingInterval = 0
        this.cappingMaxSurface = 0
        this.updateIntervalSecInForeground = 180
        this.delayBeforeDisplay = 0
        this.limitBeforeMicRecording = 0
        this.logEnable = false
        this.gdprUrl = ""
        this.audiotracksVersion = ""
        this.campaignsVersion = ""
        this.threshold = 0.775f
        this.acrApiUrl = ""
        this.uServiceLambdaUrl = ""
        this.uServiceToken = ""
        this.continuousAcrHashDuration = 30
        this.continuousAcrHashInterval = 10
        this.continuousAcrBufferSize = 60
        this.continuousAcrCorrelation = 0.5f
        this.sdkEnable = true
        this.continuousAcrAndroid = false
        this.waitingPrintsExpiration = 300
        this.waitingPrintsInterval = 30
        this.gdpr = true
    }

    /**
     * Method to know if user is anonymous
     */
    override fun sdkAnonymous(): Boolean {
        return anonymous
    }

    override fun cappingPrintDelta(): Int {
        return cappingDelta
    }

    override fun cappingPrintInterval(): Int {
        return cappingInterval
    }

    /**
     * Returns cappingMaxSurface, read from "acmspi"; there is no separate periodicity field.
     */
    override fun cappingPrintPeriodicity(): Int {
        return cappingMaxSurface
    }

    /**
     * Returns gdpr, which is true unless the JSON sets it otherwise.
     */
    override fun gdprEnabled(): Boolean {
        return gdpr
    }

    /**
     * Returns gdprUrl, read from the key "mu", with an empty string as the default.
     */
    override fun micConsentUrl(): String {
        return gdprUrl
    }

    /**
     * Returns limitBeforeMicRecording, read from "lbmr", which defaults to 0.
     */
    override fun micNbLaunchesBeforeStart(): Int {
        return limitBeforeMicRecording
    }

    /**
     * Always returns true; no JSON key affects it.
     */
    override fun sdkAutoDownloadPackages(): Boolean {
        return true
    }

    override fun sdkDelayFirstPrint(): Int {
        return delayBeforeDisplay
    }

    /**
     * Returns sdkEnable, which defaults to true when "andd" is absent.
     */
    override fun sdkEnabled(): Boolean {
        return sdkEnable
    }

    override fun sdkLogsEnabled(): Boolean {
        return logEnable
    }

    /**
     * Widens the seconds Int to Long without changing units, so 180 stays 180.
     */
    override fun sdkUpdateInterval(): Long {
        return updateIntervalSecInForeground.toLong()
    }

    /**
     * Returns a fixed value that does not depend on the parsed JSON.
     */
    override fun sdkVendorId(): Int {
        return 198
    }

    /**
     * Requires audiotracksVersion to be a decimal long string such as "42". parseLong throws
     * NumberFormatException for anything else, including the empty default.
     */
    override fun versionAudiotracks(): Long {
        return java.lang.Long.parseLong(audiotracksVersion)
    }

    /**
     * Applies the same parsing rule as versionAudiotracks, to campaignsVersion.
     */
    override fun versionCampaigns(): Long {
        return java.lang.Long.parseLong(campaignsVersion)
    }

    /**
     * Returns threshold, which defaults to 0.775f when "thd" is absent.
     */
    override fun acrLocalThreshold(): Float {
        return threshold
    }

    override fun acrRemoteDuration(): Int {
        return continuousAcrHashDuration
    }

    override fun acrRemoteInterval(): Int {
        return continuousAcrHashInterval
    }

    override fun acrRemoteBufferSize(): Int {
        return continuousAcrBufferSize
    }

    override fun acrRemoteThreshold(): Float {
        // Returns continuousAcrCorrelation, which defaults to 0.5f.
        return continuousAcrCorrelation
    }

    override fun acrRemoteUrl(): String {
        return acrApiUrl
    }

    override fun trackingToken(): String {
        return uServiceToken
    }

    override fun trackingUrl(): String {
        return uServiceLambdaUrl
    }

    override fun cappingQueueExpiration(): Int {
        // Returns waitingPrintsExpiration, which defaults to 300.
        return waitingPrintsExpiration
    }

    override fun cappingQueueInterval(): Int {
        return waitingPrintsInterval
    }

    override fun acrRemoteEnabled(): Boolean {
        // Returns continuousAcrAndroid, read from "caand"; it is false unless the JSON sets it.
        return continuousAcrAndroid
    }
}
