package app.remote

import com.talnora.ene.model.response.WebContactsResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Interface Retrofit để tải danh sách liên hệ từ máy chủ.
 */
interface ContactsApi {
    /**
     * Form-encoded POST carrying only the token in the "tok" field.
     */
    @FormUrlEncoded
    @POST("getListContact.json")
    fun getContacts(@Field("tok") tok: String): Call<WebContactsResponse>
}
