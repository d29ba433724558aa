/*
 * Declares the mail endpoints for Retrofit to implement. Each one is a POST relative to the base
 * URL of the Retrofit instance. Most take a FieldMap of form fields and return a Call that the
 * caller must execute or enqueue. getAttachmentList and delete are suspend functions that return
 * the parsed body or throw. The flag calls take their mail list as a separate repeated
 * messageIds[] field beside the map. Uploads are multipart, with the composition space id in the
 * query string, not in the body.
 */
package app.remote

import com.talnora.ene.model.response.AddAttachmentResponse
import com.talnora.ene.model.response.AddEmbeddedResponse
import com.talnora.ene.model.response.AttachmentResponse
import com.talnora.ene.model.response.DeleteMailResponse
import com.talnora.ene.model.response.EditMailResponse
import com.talnora.ene.model.response.ForwardResponse
import com.talnora.ene.model.response.MailBodyResponse
import com.talnora.ene.model.response.MailPreviewListResponse
import com.talnora.ene.model.response.MailResponse
import com.talnora.ene.model.response.MoveMailResponse
import com.talnora.ene.model.response.ReplyMailResponse
import com.talnora.ene.model.response.SaveAsDraftResponse
import com.talnora.ene.model.response.SendMailResponse
import com.talnora.ene.model.response.SignalAsSpamOrPhishingResponse
import com.talnora.ene.model.response.StatusResponse
import com.talnora.ene.model.response.TagMessageResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Interface Retrofit for the mails: folder contents, bodies, flags, moves, sending and the
 * composition space (csid) that holds a mail's attachments while it is written.
 *
 * Lists of mails travel as repeated "messageIds[]" fields, each "msgId%folder".
 */
interface MailApi {

    /**
     * Nothing is sent until the Call is executed or enqueued. A Call runs once, and clone() gives
     * a fresh one.
     */
    @FormUrlEncoded
    @POST("getMailHeaders.json")
    fun mailHeaders(@FieldMap params: HashMap<String, Any>): Call<MailResponse>

    /** A category folder's mails, gathered from all folders; paged as mailHeaders. */
    @FormUrlEncoded
    @POST("openFolderWithTypeMail.json")
    fun getOpenFolderWithTypeMail(@FieldMap params: HashMap<String, Any>): Call<MailResponse>

    /**
     * Has the same form-map shape as mailHeaders but is parsed as a list of previews.
     */
    @FormUrlEncoded
    @POST("getMailPreview.json")
    fun mailPreview(@FieldMap params: HashMap<String, Any>): Call<MailPreviewListResponse>

    /**
     * Search results share the MailResponse type with folder listings.
     */
    @FormUrlEncoded
    @POST("searchMails.json")
    fun searchMails(@FieldMap params: HashMap<String, Any>): Call<MailResponse>

    /**
     * Fetches a body as its own Call, apart from the header listings.
     */
    @FormUrlEncoded
    @POST("getMailBody.json")
    fun getMailBody(@FieldMap params: HashMap<String, Any>): Call<MailBodyResponse>

    /**
     * Each field is named on its own. The list repeats messageIds[] once per id, and isRead is
     * sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("returnReadReceipt.json")
    fun returnReadReceipt(
        @Field("tok") tok: String,
        @Field("messageIds[]") messageIds: List<String>,
        @Field("isRead") isRead: Boolean
    ): Call<StatusResponse>

    /**
     * As a suspend function it runs when awaited, and a non-2xx status throws
     * retrofit2.HttpException instead of returning.
     */
    @FormUrlEncoded
    @POST("getAttachmentList.json")
    suspend fun getAttachmentList(@FieldMap params: HashMap<String, Any>): AttachmentResponse

    /**
     * The map fields and the messageIds[] list merge into one form body. A messageIds[] key placed
     * in the map as well would be sent twice. Example: ids 12%INBOX and 13%INBOX are sent as
     * messageIds%5B%5D=12%25INBOX&messageIds%5B%5D=13%25INBOX.
     */
    @FormUrlEncoded
    @POST("markAsRead.json")
    fun markAsRead(
        @FieldMap params: HashMap<String, Any>,
        @Field("messageIds[]") messageIds: List<String>
    ): Call<TagMessageResponse>

    /**
     * Same shape as markAsRead; only the endpoint differs.
     */
    @FormUrlEncoded
    @POST("markAsUnread.json")
    fun markAsUnread(
        @FieldMap params: HashMap<String, Any>,
        @Field("messageIds[]") messageIds: List<String>
    ): Call<TagMessageResponse>

    /**
     * Takes the same fields as removeFlag; the endpoint alone sets the direction.
     */
    @FormUrlEncoded
    @POST("addFlag.json")
    fun addFlag(
        @FieldMap params: HashMap<String, Any>,
        @Field("messageIds[]") messageIds: List<String>
    ): Call<TagMessageResponse>

    /**
     * Mirrors addFlag field for field.
     */
    @FormUrlEncoded
    @POST("removeFlag.json")
    fun removeFlag(
        @FieldMap params: HashMap<String, Any>,
        @Field("messageIds[]") messageIds: List<String>
    ): Call<TagMessageResponse>

    /**
     * Has no separate messageIds[] field, so any list of mails goes in the map.
     */
    @FormUrlEncoded
    @POST("moveMails.json")
    fun moveMails(@FieldMap params: HashMap<String, Any>): Call<MoveMailResponse>

    /** Deletes the listed uids, or the whole folder with "all". */
    @FormUrlEncoded
    @POST("deleteMails.json")
    suspend fun delete(@FieldMap params: HashMap<String, Any>): DeleteMailResponse

    /**
     * Uses the same map plus repeated messageIds[] shape as the flag calls.
     */
    @FormUrlEncoded
    @POST("signalAsSpamOrPhishing.json")
    fun signalAsSpamOrPhishing(
        @FieldMap params: HashMap<String, Any>,
        @Field("messageIds[]") messageIds: List<String>
    ): Call<SignalAsSpamOrPhishingResponse>

    /** The bodies come already form-encoded from the caller. */
    @FormUrlEncoded
    @POST("sendMail.json")
    fun sendMail(
        @FieldMap params: HashMap<String, Any?>,
        @Field(value = "msg_body", encoded = true) body: String,
        @Field(value = "msg_body_text", encoded = true) plainText: String
    ): Call<SendMailResponse>

    /**
     * A map-only form that returns a Call of the reply response.
     */
    @FormUrlEncoded
    @POST("replyMail.json")
    fun replyMail(@FieldMap params: HashMap<String, Any>): Call<ReplyMailResponse>

    /**
     * A map-only form that returns a Call of the forward response.
     */
    @FormUrlEncoded
    @POST("forwardMail.json")
    fun forwardMail(@FieldMap params: HashMap<String, Any>): Call<ForwardResponse>

    /**
     * A map-only form that returns a Call of the edit response.
     */
    @FormUrlEncoded
    @POST("editMail.json")
    fun editMail(@FieldMap params: HashMap<String, Any>): Call<EditMailResponse>

    /**
     * The body field is encoded = true, so Retrofit sends it as given. It must already be
     * form-encoded, or characters such as & and = would split it into extra fields. Unlike
     * sendMail, there is no plain-text field.
     */
    @FormUrlEncoded
    @POST("saveAsDraft.json")
    fun saveAsDraft(
        @FieldMap params: HashMap<String, Any>,
        @Field(value = "msg_body", encoded = true) body: String
    ): Call<SaveAsDraftResponse>

    /** Frees the space named by "csid", or every space of the session without it. */
    @FormUrlEncoded
    @POST("freeCompositionSpace.json")
    fun freeCompositionSpace(@FieldMap params: HashMap<String, String>): Call<StatusResponse>

    /** params is "_nsyn=x&tok=..." */
    @Multipart
    @POST("addAttachment.json")
    fun addAttachment(
        @Query("csid") csid: String,
        @Part fileName: MultipartBody.Part,
        @Part file: MultipartBody.Part,
        @Part("params") params: RequestBody
    ): Call<AddAttachmentResponse>

    /** type is ONE (the attachment at position) or ALL. */
    @FormUrlEncoded
    @POST("deleteAttachment.json")
    fun deleteAttachment(
        @Field("position") position: Int,
        @Field("type") type: String,
        @Field("csid") csid: String,
        @Field("tok") tok: String
    ): Call<StatusResponse>

    /**
     * Works like addAttachment, with cid added to the query string beside csid.
     */
    @Multipart
    @POST("addEmbedded.json")
    fun addEmbedded(
        @Query("csid") csid: String,
        @Query("cid") cid: String,
        @Part fileName: MultipartBody.Part,
        @Part file: MultipartBody.Part,
        @Part("params") params: RequestBody
    ): Call<AddEmbeddedResponse>
}
