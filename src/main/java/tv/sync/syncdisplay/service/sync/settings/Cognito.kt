/*
 * Holds four string identifiers read from short JSON keys; the init block gives each one an empty
 * string when its key is missing.
 */
package tv.sync.syncdisplay.service.sync.settings

import com.google.gson.annotations.SerializedName

class Cognito {

    @SerializedName("ai")
    var accountId: String

    @SerializedName("ip")
    var identityPool: String

    @SerializedName("ur")
    var unauthrole: String

    @SerializedName("ar")
    var authrole: String

    init {
        this.accountId = ""
        this.identityPool = ""
        this.unauthrole = ""
        this.authrole = ""
    }
}
