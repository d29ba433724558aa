/*
 * Gson-mapped holder whose "t" array becomes the track list; destroy does nothing.
 */
package tv.sync.syncdisplay.service.sync.audiotracks

import com.google.gson.annotations.SerializedName

class AudiotracksImpl : Audiotracks {
    @SerializedName("t")
    var tracks: List<AudiotrackImpl>? = ArrayList()
    override fun destroy() {}
    override fun getAudiotracks(): List<Audiotrack>? {
        return tracks
    }
}
