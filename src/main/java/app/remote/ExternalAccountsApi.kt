/*
 * Form-encoded POST calls that list, add, update and delete external accounts, each parsed as an
 * ExternalAccountsResponse. List and delete send tok, and delete also sends accountId, as explicit
 * fields. Add and update send only what the caller puts in the params map, so the caller must put
 * the token in that map.
 */
package app.remote

import com.talnora.ene.model.response.ExternalAccountsResponse

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Each params entry becomes one form field, taking its value from toString.
 */
interface ExternalAccountsApi {

    /**
     * POST /getExternalAccounts.json
     */
    @FormUrlEncoded
    @POST("getExternalAccounts.json")
    fun getExternalAccounts(
        @Field("tok") tok: String
    ): Call<ExternalAccountsResponse>

    /**
     * POST /addExternalAccounts.json
     */
    @FormUrlEncoded
    @POST("addExternalAccounts.json")
    fun addExternalAccounts(
        @FieldMap params: HashMap<String, Any>
    ): Call<ExternalAccountsResponse>

    /**
     * POST /updateExternalAccounts.json
     */
    @FormUrlEncoded
    @POST("updateExternalAccounts.json")
    fun updateExternalAccounts(
        @FieldMap params: HashMap<String, Any>
    ): Call<ExternalAccountsResponse>

    /**
     * POST /deleteExternalAccounts.json
     */
    @FormUrlEncoded
    @POST("deleteExternalAccounts.json")
    fun deleteExternalAccount(
        @Field("tok") tok: String,
        @Field("accountId") accountId: String
    ): Call<ExternalAccountsResponse>
}
