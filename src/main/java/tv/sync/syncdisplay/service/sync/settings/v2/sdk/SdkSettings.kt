/*
 * Mutable holder of SDK options with defaults: five flags, a Long interval, a first-print delay
 * and a vendor id.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.sdk

class SdkSettings(
    var anonymous: Boolean = false,
    var enabled: Boolean = true,
    var interval: Long = 180,
    var logs: Boolean = false,
    var delayFirstPrint: Int = 0,
    var gdpr: Boolean = true,
    var vendorId: Int = 198,
    var autoDownloadPackages: Boolean = false
)
