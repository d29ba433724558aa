package tv.sync.syncdisplay.service.sync.audiotracks

import detection.AudiotracksForDetectionListener

/**
 * Track list source; destroy comes from the detection listener interface.
 */
interface Audiotracks : AudiotracksForDetectionListener {
    fun getAudiotracks(): List<Audiotrack>?
    override fun destroy()
}
