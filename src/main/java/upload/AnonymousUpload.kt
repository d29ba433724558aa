/*
 * Uploads a file to the drive store as a multipart form, through a request body that reports
 * progress while it streams the file. The call is registered with DriveUploadManager before it
 * runs and released in finally. That is how the manager can cancel it mid-flight. A success reply
 * is parsed into the stored object with Moshi. Any other outcome becomes an error Resource instead
 * of an exception.
 */
package upload

import android.content.Context
import app.drive.DriveUploadManager
import app.mail.AttachmentFiles
import app.mail.Resource
import app.remote.ApiHost
import com.squareup.moshi.Moshi
import com.talnora.ene.R
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.SendDriveFileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File

/** The drive's object store, where a big file goes before a share link is made for it. */
private const val UPLOAD_URL = "https://mail-api.example/webmail/drive/ufapi/MYBUCKET"

/**
 * Replaced by configureUploadClient; uploads that run before that call use a bare OkHttpClient.
 */
private var uploadClient: OkHttpClient = OkHttpClient()

/** The client that uploads go through (the app's, with its interceptors). */
fun configureUploadClient(client: OkHttpClient) {
    uploadClient = client
}

/**
 * Uploads [file] to the drive under [fileKey], reporting the share of bytes sent (0 to 100) to
 * [onProgressChanged]. Success carries the stored object (SendDriveFileEntity); a cancelled upload
 * (DriveUploadManager.cancelUpload) or a refused one is an error.
 */
suspend fun sendAnonymousFile(
    context: Context,
    file: File,
    fileKey: String,
    accessToken: String,
    onProgressChanged: (Float) -> Unit
): Resource<Any> = withContext(Dispatchers.IO) {
    // An unparsable MIME string gives null here, and the file part then goes out without a content
    // type.
    val type = AttachmentFiles.getMimeType(file.extension).toMediaTypeOrNull()
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("key", fileKey)
        .addFormDataPart("file", file.name, ProgressBody(file, type, onProgressChanged))
        .build()
    val request = Request.Builder().url(ApiHost.url(UPLOAD_URL))
        .header("Authorization", "Bearer $accessToken")
        .post(body)
        .build()
    val call = uploadClient.newCall(request)
    DriveUploadManager.started(call)
    try {
        // execute blocks, which is why the function runs on Dispatchers.IO. use closes the
        // response on every path.
        call.execute().use { response ->
            val entity = if (response.isSuccessful) {
                // A missing body or a JSON null gives a null entity, which ends up as the generic
                // attachment error below.
                response.body?.string()?.let { Moshi.Builder().build().adapter(SendDriveFileEntity::class.java).fromJson(it) }
            } else null
            if (entity != null) Resource.success(entity)
            else Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", R.string.error_of_adding_attachment))
        }
    } catch (e: Exception) {
        // A cancelled call throws from execute, so isCanceled separates a user cancel from a
        // network failure.
        val message = if (call.isCanceled()) R.string.file_upload_cancelled else R.string.error_of_adding_attachment
        Resource.error(ServerError(HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code, "", message))
    } finally {
        // Runs on success, error and cancel alike, so the manager never keeps a finished call.
        DriveUploadManager.finished(call)
    }
}

/** The file's bytes, counted as they are written. */
private class ProgressBody(
    private val file: File,
    private val type: MediaType?,
    private val onProgressChanged: (Float) -> Unit
) : RequestBody() {
    override fun contentType() = type

    override fun contentLength() = file.length()

    override fun writeTo(sink: BufferedSink) {
        // Floored at 1 so that an empty file cannot divide by zero.
        val total = file.length().coerceAtLeast(1)
        var sent = 0L
        file.source().use { source ->
            while (true) {
                // Reads at most 8192 bytes into the sink's buffer. For a 20,000-byte file the
                // reported progress is 40.96, then 81.92, then 100.
                val read = source.read(sink.buffer, 8192)
                if (read == -1L) break
                // Flushing each chunk before reporting ties the percentage to bytes passed on, not
                // bytes sitting in the buffer.
                sink.flush()
                sent += read
                onProgressChanged(sent * 100f / total)
            }
        }
    }
}
