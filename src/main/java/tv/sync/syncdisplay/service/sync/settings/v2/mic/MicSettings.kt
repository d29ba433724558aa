/*
 * Holds a mutable launch count and an optional URL, both defaulted.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.mic

class MicSettings(
    var nbLaunches: Int = 0,
    var url: String? = ""
)
