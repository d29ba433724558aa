/*
 * Surface details; nulls are replaced by an empty string or -1 when read.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

class CampaignSurface (
    var type : String? = "",
    var audiotrack: Int? = -1,
    var stream : Int? = -1
)
