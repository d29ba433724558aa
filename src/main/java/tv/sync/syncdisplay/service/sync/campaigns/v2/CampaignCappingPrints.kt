/*
 * Holds the total print ceiling, read as the campaign's maximum prints.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

class CampaignCappingPrints (
    var ceiling : Int = 0,
)
