/*
 * Retrofit declarations of the sync endpoints; each returns an Observable that emits the decoded
 * body.
 */
package tv.sync.syncdisplay.service.sync

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url
import tv.sync.syncdisplay.service.sync.audiotracks.v2.AudiotracksImplV2
import tv.sync.syncdisplay.service.sync.campaigns.v2.CampaignsImplV2
import tv.sync.syncdisplay.service.sync.definitions.v2.DefinitionsImplV2
import tv.sync.syncdisplay.service.sync.settings.v2.SettingsImplV2

/** The second version of the sync API: the app id goes in the query parameters. */
interface SyncRetrofitServiceV2 {

    /**
     * Relative path, resolved against the service's base address.
     */
    @GET("settings")
    fun getSettings(@QueryMap options: Map<String, String>): Observable<SettingsImplV2>

    @GET("campaigns")
    fun getCampaigns(@QueryMap options: Map<String, String>): Observable<CampaignsImplV2>

    /**
     * Takes a full address from the caller; when that address is absolute, Retrofit ignores the
     * base address.
     */
    @GET
    fun getDefinitions(@Url url: String, @QueryMap options: Map<String, String>): Observable<DefinitionsImplV2>

    /**
     * Returns the body undecoded, so binary content can be read as bytes.
     */
    @GET
    fun getRawResource(@Url url: String): Observable<ResponseBody>

    @GET("audio-tracks")
    fun getAudiotracks(@QueryMap options: Map<String, String>): Observable<AudiotracksImplV2>
}
