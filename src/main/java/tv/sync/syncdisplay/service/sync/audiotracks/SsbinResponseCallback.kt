package tv.sync.syncdisplay.service.sync.audiotracks

/** The sprite (ssbin) bytes fetched for one audio track. */
class SsbinResponseCallback(val audiotrackId: Int, val data: ByteArray?)
