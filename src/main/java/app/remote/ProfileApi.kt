/*
 * Retrofit call that posts the token to me and parses a ProfileEntity.
 */
package app.remote

import com.talnora.ene.model.response.ProfileEntity

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Interface Retrofit cho Profile.
 */
interface ProfileApi {

    /**
     * The token is sent form-encoded, and the Call stays idle until it is executed.
     */
    @FormUrlEncoded
    @POST("me")
    fun getProfile(
        @Field("tok") tok: String
    ): Call<ProfileEntity>
}
