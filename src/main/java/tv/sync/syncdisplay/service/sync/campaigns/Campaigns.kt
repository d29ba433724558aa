package tv.sync.syncdisplay.service.sync.campaigns

import detection.AudiotracksForDetectionListener

interface Campaigns : AudiotracksForDetectionListener {

    /**
     * Redeclared without a body, so every implementation must supply its own destroy.
     */
    override fun destroy()

    fun getCampaigns(): List<Campaign>?
}
