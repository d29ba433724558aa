/*
 * Holds one recognition result that Gson fills from id, conf and metadata.
 */
package tv.sync.remoteacr.asign

import com.google.gson.annotations.SerializedName

class AcrData {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("conf")
    var confidence: Double = 0.0

    @SerializedName("metadata")
    var metadata: HashMap<String, Any> = HashMap()
}
