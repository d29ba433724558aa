/*
 * Declares two form-encoded POSTs whose relative paths resolve against the Retrofit base URL. Each
 * parameter becomes a form pair, with Booleans sent as true or false, and each method returns an
 * unexecuted Call of StatusResponse.
 */
package notification

import com.talnora.ene.model.response.StatusResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Interface Retrofit for push notifications: which device (push id) gets the new mails of which
 * account.
 */
interface NotificationApi {

    /** migrated=false registers a mailbox that has not moved yet; it has no session token. */
    @FormUrlEncoded
    @POST("notification/register.json")
    fun register(
        @Field("tok") tok: String,
        @Field("email") email: String,
        @Field("pushId") pushId: String,
        @Field("rememberMe") rememberMe: Boolean,
        @Field("migrated") migrated: Boolean
    ): Call<StatusResponse>

    /**
     * Unregister sends only the token, the email and the push id, with no rememberMe or migrated
     * flag.
     */
    @FormUrlEncoded
    @POST("notification/unregister.json")
    fun unregister(
        @Field("tok") tok: String,
        @Field("email") email: String,
        @Field("pushId") pushId: String
    ): Call<StatusResponse>
}
