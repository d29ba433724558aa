/*
 * Suspend Retrofit calls that read and write generic preferences and return the parsed body
 * directly rather than a Call.
 */
package app.remote

import com.talnora.ene.model.response.GenericPrefsResponse
import com.talnora.ene.model.response.StatusResponse

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Interface Retrofit cho các thiết lập chung.
 */
interface GenericPrefsApi {
    /**
     * A non-2xx response is thrown as an HttpException from this suspend call.
     */
    @FormUrlEncoded
    @POST("getGenericPrefs.json")
    suspend fun getGenericPrefs(
        @Field("tok") tok: String,
        @Field("typeOfPreference") typeOfPreference: String
    ): GenericPrefsResponse

    /**
     * Form fields come from params, while each prefList entry is added to the URL as its own
     * prefList[] query parameter.
     */
    @FormUrlEncoded
    @Headers("content-type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("setGenericPrefs.json")
    suspend fun setGenericPrefs(
        @FieldMap params: HashMap<String, Any>,
        @Query("prefList[]") prefList: List<String>
    ): StatusResponse
}
