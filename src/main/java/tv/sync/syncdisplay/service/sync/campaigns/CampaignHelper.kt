/*
 * Looks up, filters and locates campaigns from a nullable list, turning null or unmatched input
 * into null or an empty list rather than failing. getCampaignsByIds calls getCampaign once per id,
 * and the surfaced-id array is built from the surfaced filter. isActive comes down to whether
 * getPath finds a package page on disk.
 */
package tv.sync.syncdisplay.service.sync.campaigns

import java.io.File
import java.net.MalformedURLException

class CampaignHelper {

    companion object {

        fun getCampaign(id: Int?, campaigns: List<Campaign>?): Campaign? {

            // Negative ids never match, and the first campaign with a matching id wins, so later
            // duplicates are never returned.
            if (id != null && id >= 0 && campaigns != null) {
                for (campaign in campaigns) {
                    if (id == campaign.campaignId) {
                        return campaign
                    }
                }
            }
            return null
        }

        fun getCampaignIdsSurfacable(campaigns: List<Campaign>?): Array<Int>? {
            return getCampaignsSurfacable(campaigns)?.map { it.campaignId }?.toTypedArray()
        }

        fun getCampaignsByIds(ids: Array<Int>?, campaigns: List<Campaign>?): List<Campaign> {
            val result = ArrayList<Campaign>()
            if (ids != null && campaigns != null) {
                // Keeps the order of ids; unknown ids are skipped, and a repeated id adds the same
                // campaign twice.
                for (id in ids) {
                    val campaign = getCampaign(id, campaigns)
                    campaign?.let { result.add(it) }
                }
            }
            return result
        }

        fun getCampaignsSurfacable(campaigns: List<Campaign>?): List<Campaign>? {
            return campaigns?.filter { it.isSurfaced }
        }

        fun getPath(baseFile: File?, campaignId: Int?): String? {
            if (baseFile != null && campaignId != null) {
                try {
                    val pkg = File(baseFile, "campaigns/$campaignId/pkg")
                    // popup.html is preferred over index.html; e.g. if base/campaigns/7/pkg holds
                    // both files, the popup URL is returned.
                    var file = File(pkg, "popup.html")
                    if (file.exists()) return file.toURI().toURL().toString()
                    file = File(pkg, "index.html")
                    if (file.exists()) return file.toURI().toURL().toString()
                } catch (e: MalformedURLException) {
                }

            }
            return null
        }

        fun isActive(campaign: Campaign?, baseFile: File?): Boolean {
            return getPath(baseFile, campaign?.campaignId) != null
        }

    }

}
