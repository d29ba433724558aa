/*
 * Contract for a destroyable holder whose campaign list may be null.
 */
package tv.sync.syncdisplay.service.sync.campaigns

import tv.sync.remoteacr.Cleanable

interface Campaigns : Cleanable {

    override fun destroy()

    fun getCampaigns(): List<Campaign>?
}
