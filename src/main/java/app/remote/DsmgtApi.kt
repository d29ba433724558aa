package app.remote

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Interface Retrofit cho API Dsmgt Collect.
 */
interface DsmgtApi {
    /**
     * GET dsmgt/collect
     */
    @GET("dsmgt/collect")
    fun collectDsmgt(
        @Query("action") action: String,
        @Query("format") format: Int,
        @Query("support") support: Int,
        @Query("tok") tok: String
    ): Call<ResponseBody>
}
