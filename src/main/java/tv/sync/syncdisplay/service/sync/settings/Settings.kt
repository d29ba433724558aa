/*
 * Read-only view of the service's settings, with names grouped by prefix: sdk, capping, mic, gdpr,
 * acr and tracking. SyncUpdater saves a received object unchanged through the temporary accessor.
 */
package tv.sync.syncdisplay.service.sync.settings

/** The sync SDK's settings, as the service sends them. */
interface Settings {
    fun sdkAnonymous(): Boolean
    fun cappingPrintDelta(): Int
    fun cappingPrintInterval(): Int
    fun cappingPrintPeriodicity(): Int
    fun gdprEnabled(): Boolean
    fun micConsentUrl(): String
    fun micNbLaunchesBeforeStart(): Int
    fun sdkAutoDownloadPackages(): Boolean
    fun sdkDelayFirstPrint(): Int
    fun sdkEnabled(): Boolean
    fun sdkLogsEnabled(): Boolean
    fun sdkUpdateInterval(): Long
    fun sdkVendorId(): Int
    /**
     * Versions of the lists as the service sends them, separate from each campaign's package
     * version and each track's sprite version.
     */
    fun versionAudiotracks(): Long
    fun versionCampaigns(): Long
    fun acrLocalThreshold(): Float
    fun acrRemoteDuration(): Int
    fun acrRemoteInterval(): Int
    fun acrRemoteBufferSize(): Int
    fun acrRemoteThreshold(): Float
    fun acrRemoteUrl(): String
    fun trackingToken(): String
    fun trackingUrl(): String
    fun cappingQueueExpiration(): Int
    fun cappingQueueInterval(): Int
    fun acrRemoteEnabled(): Boolean
}
