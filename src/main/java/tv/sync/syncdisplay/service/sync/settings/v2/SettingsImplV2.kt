/*
 * Presents a nested, mutable settings tree through the flat Settings interface, so callers read
 * each value with one getter instead of walking the acr, capping, mic, tracking, sdk and version
 * objects. Each group field starts as a default-constructed object, so the getters return those
 * defaults until a group, or a field inside it, is reassigned. Every getter reads the current
 * objects on each call, so later assignments are seen at once. The four string getters use ?: to
 * turn null into an empty string, so callers never receive null.
 */
package tv.sync.syncdisplay.service.sync.settings.v2

import tv.sync.syncdisplay.service.sync.settings.Settings
import tv.sync.syncdisplay.service.sync.settings.v2.acr.AcrSettings
import tv.sync.syncdisplay.service.sync.settings.v2.capping.CappingSettings
import tv.sync.syncdisplay.service.sync.settings.v2.mic.MicSettings
import tv.sync.syncdisplay.service.sync.settings.v2.sdk.SdkSettings
import tv.sync.syncdisplay.service.sync.settings.v2.tracking.TrackingSettings
import tv.sync.syncdisplay.service.sync.settings.v2.version.VersionSettings

class SettingsImplV2 : Settings {
  var acr: AcrSettings = AcrSettings()
  var capping: CappingSettings = CappingSettings()
  var mic: MicSettings = MicSettings()
  var tracking: TrackingSettings = TrackingSettings()
  var sdk: SdkSettings = SdkSettings()
  var version: VersionSettings = VersionSettings()

  override fun acrLocalThreshold(): Float {
    return acr.local.threshold
  }

  override fun acrRemoteBufferSize(): Int {
    return acr.remote.size.buffer
  }

  /**
   * Despite the name, the value comes from the hash field of the remote size object, which is 30
   * by default.
   */
  override fun acrRemoteDuration(): Int {
    return acr.remote.size.hash
  }

  override fun acrRemoteEnabled(): Boolean {
    return acr.remote.enabled
  }

  override fun acrRemoteInterval(): Int {
    return acr.remote.interval
  }

  override fun acrRemoteThreshold(): Float {
    return acr.remote.threshold
  }

  /**
   * A null url and the default empty url give the same result here, so callers cannot tell an
   * unset url from one that was cleared.
   */
  override fun acrRemoteUrl(): String {
    return acr.remote.url ?: ""
  }

  override fun cappingPrintDelta(): Int {
    return capping.delta
  }

  /**
   * The interval is read from periodicity.interval, while the next getter reads
   * periodicity.prints; both are 0 unless they are set.
   */
  override fun cappingPrintInterval(): Int {
    return capping.periodicity.interval
  }

  override fun cappingPrintPeriodicity(): Int {
    return capping.periodicity.prints
  }

  override fun cappingQueueExpiration(): Int {
    return capping.queue.expiration
  }

  override fun cappingQueueInterval(): Int {
    return capping.queue.interval
  }

  /**
   * The GDPR flag is kept in the sdk group, not in a group of its own.
   */
  override fun gdprEnabled(): Boolean {
    return sdk.gdpr
  }

  override fun micConsentUrl(): String {
    return mic.url ?: ""
  }

  override fun micNbLaunchesBeforeStart(): Int {
    return mic.nbLaunches
  }

  override fun sdkAnonymous(): Boolean {
    return sdk.anonymous
  }

  override fun sdkAutoDownloadPackages(): Boolean {
    return sdk.autoDownloadPackages
  }

  override fun sdkDelayFirstPrint(): Int {
    return sdk.delayFirstPrint
  }

  override fun sdkEnabled(): Boolean {
    return sdk.enabled
  }

  override fun sdkLogsEnabled(): Boolean {
    return sdk.logs
  }

  override fun sdkUpdateInterval(): Long {
    return sdk.interval
  }

  override fun sdkVendorId(): Int {
    return sdk.vendorId
  }

  override fun trackingToken(): String {
    return tracking.token ?: ""
  }

  override fun trackingUrl(): String {
    return tracking.url ?: ""
  }

  override fun versionAudiotracks(): Long {
    return version.audiotracks
  }

  override fun versionCampaigns(): Long {
    return version.campaigns
  }
}
