/*
 * Gson-mapped holder of the "al" campaign array.
 */
package tv.sync.syncdisplay.service.sync.campaigns

import com.google.gson.annotations.SerializedName

class CampaignsImpl : Campaigns {

    @SerializedName("al")
    var list: MutableList<CampaignImpl>? = ArrayList<CampaignImpl>()

    override fun getCampaigns(): List<Campaign>? {
        return list
    }

    override fun destroy() {
        // Clears the list before dropping it, so getCampaigns then returns null, and any caller
        // still holding the old list sees it empty.
        list?.clear()
        list = null
    }
}
