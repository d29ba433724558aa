/*
 * Retrofit calls to read, create, add contents to and delete an anonymous share under a fixed
 * bucket path, with the share picked out by its key. Each method returns a Call, which sends
 * nothing until it is executed or enqueued. The get, create and contents calls all send the same
 * two query parameters, with-object-description and ufapi-details, and parse a ShareEntity. Delete
 * returns Call<Void>, so only the response status carries meaning.
 */
package app.remote

import com.talnora.ene.model.response.CreateShareRequestBody
import com.talnora.ene.model.response.ShareEntity

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AnonymousShareApi {

    /**
     * GET /ufapi-anonymous-share/MYBUCKET/{shareKey}
     */
    @GET("ufapi-anonymous-share/MYBUCKET/{shareKey}")
    fun getShare(
        @Path("shareKey") anonymousShare: String,
        @Query("with-object-description") withObjectDescription: Boolean,
        @Query("ufapi-details") ufapiDetails: String
    ): Call<ShareEntity>

    /**
     * POST /ufapi-anonymous-share/MYBUCKET
     */
    @POST("ufapi-anonymous-share/MYBUCKET")
    fun createShare(
        @Query("with-object-description") withObjectDescription: Boolean,
        @Query("ufapi-details") ufapiDetails: String,
        @Body body: CreateShareRequestBody
    ): Call<ShareEntity>

    /**
     * POST /ufapi-anonymous-share/MYBUCKET/{shareKey}/contents
     */
    @POST("ufapi-anonymous-share/MYBUCKET/{shareKey}/contents")
    fun createShareContents(
        @Path("shareKey") anonymousShare: String,
        @Query("with-object-description") withObjectDescription: Boolean,
        @Query("ufapi-details") ufapiDetails: String,
        @Query("action") action: String,
        @Body body: List<String>
    ): Call<ShareEntity>

    /**
     * DELETE /ufapi-anonymous-share/MYBUCKET/{shareKey}
     */
    @DELETE("ufapi-anonymous-share/MYBUCKET/{shareKey}")
    fun deleteShare(
        @Path("shareKey") anonymousShare: String
    ): Call<Void>
}
