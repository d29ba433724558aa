/*
 * Mutable holder of a nullable token and URL, both defaulting empty.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.tracking

class TrackingSettings(
    var token: String? = "",
    var url: String? = ""
)
