/*
 * Gson-mapped time window with an int id; start and end remain unparsed strings.
 */
package tv.sync.syncdisplay.service.sync.audiotracks

import com.google.gson.annotations.SerializedName

class Timetable {
    @SerializedName("fi")
    var id = 0
    @SerializedName("ust")
    var start: String = ""

    @SerializedName("uet")
    var end: String = ""
}
