/*
 * Matches push type strings to constants by exact, case-sensitive comparison.
 */
package tv.sync.syncdisplay.service.sync.campaigns

enum class CampaignPushType(private val type: String) {

    TVA("tva");

    fun isEqual(pushType: String): Boolean {
        return type == pushType
    }
}
