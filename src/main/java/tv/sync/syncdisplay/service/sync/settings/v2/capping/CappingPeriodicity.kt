/*
 * Holds the prints count and interval, both 0 by default, read by the capping print getters.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.capping

class CappingPeriodicity(
    var prints: Int = 0,
    var interval: Int = 0
)
