/*
 * Holds prints per interval and the interval length, both defaulting to 0.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

class CampaignCappingPeriodicity (
    var prints : Int = 0,
    var interval : Int = 0
)
