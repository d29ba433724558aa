/*
 * Gson-mapped campaign list, read from the JSON key campaigns.
 */
package tv.sync.syncdisplay.service.sync.campaigns.v2

import com.google.gson.annotations.SerializedName
import tv.sync.syncdisplay.service.sync.campaigns.Campaign
import tv.sync.syncdisplay.service.sync.campaigns.Campaigns

class CampaignsImplV2 : Campaigns {
    @SerializedName("campaigns")
    var list: MutableList<CampaignImplV2>? = ArrayList()

    override fun getCampaigns(): List<Campaign>? = list

    /**
     * Clears and then drops the list, so getCampaigns returns null afterwards.
     */
    override fun destroy() {
        list?.clear()
        list = null
    }
}
