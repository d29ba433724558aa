/*
 * Retrofit call that fetches alias data for a token.
 */
package app.remote

import com.talnora.ene.model.response.AliasFromResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Interface Retrofit để lấy thông tin Alias.
 */
interface AliasApi {
    /**
     * The token goes in the form body, and the Call does nothing until it is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("getPrefCompo.json")
    fun fetchAlias(@Field("tok") tok: String): Call<AliasFromResponse>
}
