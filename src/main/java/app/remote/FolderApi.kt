/*
 * Mixes suspend methods, which return the parsed response or throw, with createFolder, which
 * returns a Call that the caller must execute or enqueue.
 */
package app.remote

import com.talnora.ene.model.response.CreateFolderResponse
import com.talnora.ene.model.response.FolderResponse
import com.talnora.ene.model.response.StatusResponse

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Interface Retrofit for the folder tree: system, user and sub-folders.
 */
interface FolderApi {

    /**
     * The map entries are sent as form fields. Retrofit rejects a null value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("getFolders.json")
    suspend fun getFolders(@FieldMap params: HashMap<String, Any>): FolderResponse

    /** A parentFolderName makes the new folder a sub-folder of it. */
    @FormUrlEncoded
    @POST("createFolder.json")
    fun createFolder(@FieldMap params: HashMap<String, String>): Call<CreateFolderResponse>

    /**
     * Answers with a plain status response, not a folder tree.
     */
    @FormUrlEncoded
    @POST("renameFolder.json")
    suspend fun renameFolder(@FieldMap params: HashMap<String, Any>): StatusResponse

    /** Folders go as FOLDER_0, FOLDER_1 ... */
    @FormUrlEncoded
    @POST("deleteFolder.json")
    suspend fun deleteFolder(@FieldMap params: HashMap<String, Any>): StatusResponse
}
