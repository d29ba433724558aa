/*
 * Retrofit calls for embedded signature settings and images. Preferences are read and written
 * through Call-based form posts. Images are added and deleted by suspend calls that pass tok,
 * signId and imgPos as query values.
 */
package app.remote

import com.talnora.ene.model.response.AddSignEmbeddedResponse
import com.talnora.ene.model.response.DeleteSignEmbeddedResponse
import com.talnora.ene.model.response.SignaturesResponse

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Interface Retrofit cho các thao tác thiết lập chữ ký nhúng (Embedded Signature).
 */
interface SignatureApi {

    /**
     * Only the token is sent, as a form field.
     */
    @FormUrlEncoded
    @POST("getSignaturePreferencesEmbedded.json")
    fun getSignaturePreferencesEmbedded(
        @Field("tok") tok: String
    ): Call<SignaturesResponse>

    /**
     * The fields map supplies every form field, including the token, and the header sets the
     * charset explicitly.
     */
    @FormUrlEncoded
    @Headers("content-type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("setSignaturePreferencesEmbedded.json")
    fun setSignaturePreferencesEmbedded(
        @FieldMap fields: HashMap<String, Any>
    ): Call<SignaturesResponse>

    /**
     * The request is multipart, with the file name and the file content sent as two separate
     * parts.
     */
    @Multipart
    @POST("addEmbeddedSignature.json")
    suspend fun addEmbeddedSignature(
        @Query("tok") tok: String,
        @Query("signId") signId: String,
        @Query("imgPos") imgPos: Int,
        @Part fileName: MultipartBody.Part,
        @Part fileStream: MultipartBody.Part
    ): AddSignEmbeddedResponse

    /**
     * The request has no body, so every input goes in the query string.
     */
    @POST("deleteEmbeddedSignature.json")
    suspend fun deleteEmbeddedSignature(
        @Query("tok") tok: String,
        @Query("signId") signId: String,
        @Query("imgPos") imgPos: Int
    ): DeleteSignEmbeddedResponse
}
