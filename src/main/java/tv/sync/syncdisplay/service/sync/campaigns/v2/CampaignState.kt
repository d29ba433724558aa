/*
 * Two flags, read by the campaign as surfaced and objective-reached.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

class CampaignState (
    var surfaced: Boolean= false,
    var capped: Boolean = false,
)
