/*
 * Retrofit endpoints for sync resources. Settings, campaigns and audio tracks are built from an
 * app id path against the base URL, with options added as query parameters. Definitions and raw
 * resources take their whole address through @Url. Each call returns an Observable; Gson parses
 * the bodies, except the raw call, which gets the untouched ResponseBody.
 */
package tv.sync.syncdisplay.service.sync

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

import tv.sync.syncdisplay.service.sync.audiotracks.AudiotracksImpl
import tv.sync.syncdisplay.service.sync.campaigns.CampaignsImpl
import tv.sync.syncdisplay.service.sync.definitions.DefinitionsImpl
import tv.sync.syncdisplay.service.sync.settings.SettingsImpl

interface SyncRetrofitService {

    /**
     * For appid "abc" this requests "jsons/abc-settings.json" under the base URL.
     */
    @GET("jsons/{appid}-settings.json")
    fun getSettings(
            @Path("appid") appid: String,
            @QueryMap options: Map<String, Any>
    ): Observable<SettingsImpl>

    @GET("jsons/{appid}-campaigns.json")
    fun getCampaigns(
            @Path("appid") appid: String,
            @QueryMap options: Map<String, Any>
    ): Observable<CampaignsImpl>

    @GET
    fun getDefinitions(
            @Url url: String
    ): Observable<DefinitionsImpl>

    @GET
    fun getRawResource(
            @Url url: String
    ): Observable<ResponseBody>

    @GET("jsons/{appid}-audio-tracks.json")
    fun getAudiotracks(
            @Path("appid") appid: String,
            @QueryMap options: Map<String, Any>
    ): Observable<AudiotracksImpl>

}
