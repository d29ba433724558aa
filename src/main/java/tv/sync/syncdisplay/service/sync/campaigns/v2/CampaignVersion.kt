/*
 * Campaign and package version numbers, both starting at 0.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

class CampaignVersion (
        var campaign : Long = 0,
        var packages : Long = 0
)
