/*
 * Gson-mapped list of tracks, read from the JSON key audiotracks.
 */
package tv.sync.syncdisplay.service.sync.audiotracks.v2

import com.google.gson.annotations.SerializedName
import tv.sync.syncdisplay.service.sync.audiotracks.Audiotrack
import tv.sync.syncdisplay.service.sync.audiotracks.Audiotracks

class AudiotracksImplV2 : Audiotracks {
    /**
     * Stays an empty list when the key is absent from the JSON.
     */
    @SerializedName("audiotracks")
    var tracks: List<AudiotrackImplV2>? = ArrayList()

    /**
     * Holds nothing to release.
     */
    override fun destroy() {}

    override fun getAudiotracks(): List<Audiotrack>? = tracks
}
