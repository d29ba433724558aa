/*
 * Mutable holder of three Long counters, each zero by default.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.version

class VersionSettings(
    var audiotracks: Long = 0,
    var campaigns: Long = 0,
    var settings: Long = 0
)
