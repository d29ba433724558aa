/*
 * Holds a campaign's capping settings: delta, periodic limit and total print ceiling.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

class CampaignCapping (
    var delta : Int = 0,
    var periodicity : CampaignCappingPeriodicity = CampaignCappingPeriodicity(),
    var prints : CampaignCappingPrints = CampaignCappingPrints(),
)
