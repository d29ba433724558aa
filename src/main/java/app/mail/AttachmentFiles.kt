/*
 * Helpers for the mail screen's attachments and shared files: they decode and downscale picked
 * images, resolve names, sizes, extensions and MIME types from URIs, build multipart upload parts,
 * and save a downloaded response body to disk. Each function is stateless and works only on its
 * arguments and Android system services. The two update functions at the end pull the rest
 * together: they classify attachment items by extension, build a localized count and size header,
 * and publish the list to the configuration object's observable holder, which screens watch.
 */
package app.mail

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import app.attachment.AttachmentItem
import app.image.ImageRotator
import logging.Logger
import app.utils.CrashLogger
import com.talnora.ene.R
import com.talnora.ene.model.AttachmentConfiguration
import com.talnora.ene.model.ShareConfiguration
import com.talnora.ene.model.modelUi.ShareFileModelUi
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.UUID

object AttachmentFiles {

    private fun fixExifOrientation(context: Context, bitmap: Bitmap, uri: Uri): Bitmap {
        // Reads the EXIF orientation from the image that the resolver opens for the URI. Any
        // orientation other than the three rotations returns the bitmap unchanged.
        val exif = context.contentResolver.openInputStream(uri).use { ExifInterface(it!!) }
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> ImageRotator.rotateImage(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> ImageRotator.rotateImage(bitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> ImageRotator.rotateImage(bitmap, 270)
            else -> bitmap
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds, so that calculateSampleSize can
     * choose a power of downscaling. The second pass decodes at that size and then rotates the
     * result by its EXIF tag. The URI is opened again for the second pass because the first decode
     * consumed its stream. Returns null when the second decode yields no bitmap.
     */
    fun loadScaledBitmap(context: Context, selectedImage: Uri): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        val imageStream = context.contentResolver.openInputStream(selectedImage)
        BitmapFactory.decodeStream(imageStream, null, options)
        imageStream!!.close()

        options.inSampleSize = calculateSampleSize(options, 1024, 1024)
        options.inJustDecodeBounds = false

        return context.contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it, null, options) }?.let {
            fixExifOrientation(context, it, selectedImage)
        }
    }

    // Keeps the decoded image within twice the requested pixel count
    private fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Example with a 5000x1000 image: only the width exceeds 1024, so the ratios are
        // round(0.98)=1 and round(4.88)=5. The smaller one, 1, is kept. Then 5,000,000 pixels
        // exceed the cap of 2,097,152, so the loop raises the sample size to 2, giving 1,250,000.
        val height = options.outHeight
        val width = options.outWidth
        var samplesize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = Math.round(height / reqHeight.toFloat())
            val widthRatio = Math.round(width / reqWidth.toFloat())
            // Takes the smaller of the two ratios, so the longer side may still exceed its limit.
            // The pixel-count loop below is what bounds the total.
            samplesize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        val totalPixels = (width * height).toFloat()
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

        while ((totalPixels / (samplesize * samplesize)) > totalReqPixelsCap) samplesize++

        return samplesize
    }

    /**
     * This is a substring test on the path, not a prefix test, so the public Downloads path
     * appearing anywhere in the file's path counts.
     */
    fun isInDownloads(file: File): Boolean {
        return file.path.contains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path)
    }

    fun String.isInDownloadsPath(): Boolean {
        return this.contains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path)
    }

    /**
     * Keeps the source file's name. File.renameTo is a plain rename, so it can fail when the
     * target is on another file system, and any existing file with that name decides the outcome
     * as well. On failure the method returns null and the source stays where it was.
     */
    fun moveToDownloads(sourceFile: File): File? {
        val targetFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sourceFile.name)
        if (sourceFile.exists() && sourceFile.renameTo(targetFile)) {
            Logger.instance.log("Moving file successful.: Old file exist = ${sourceFile.exists()}")
            return targetFile
        }
        Logger.instance.log("Moving file failed.")
        return null
    }

    /**
     * Treats the URI's path as a file-system path. A null URI or path does nothing, and the delete
     * result is ignored.
     */
    fun deleteFile(uri: Uri?) {
        uri?.path?.let { File(it).delete() }
    }

    /**
     * A URI built with Uri.fromFile carries the file scheme, so the type is looked up from the
     * file's extension. Returns null when no type is known or the text isn't a valid media type.
     */
    fun getMediaType(file: File, context: Context): MediaType? {
        val uri = Uri.fromFile(file)
        return (if (uri.scheme == "content") { context.contentResolver.getType(uri) }
        else { MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) })?.toMediaTypeOrNull()
    }

    /**
     * Streams the file as the body of a form field named dataName. The media type may be null when
     * getMediaType can't resolve one.
     */
    fun createFilePart(attachment: File, fileName: String, context: Context, dataName: String) =
        MultipartBody.Part.createFormData(dataName, fileName, RequestBody.create(getMediaType(attachment, context), attachment))

    fun createFileNamePart(fileName: String) = MultipartBody.Part.createFormData("FILENAME", fileName)


    /**
     * Below 1 MiB the size is shown in KiB, otherwise in MiB, always with two decimals in the
     * default locale. For example, 1536 gives "1.50" with the kilobyte string, and 3,145,728 gives
     * "3.00" with the megabyte string.
     */
    fun formatFileSize(size: Int, resources: Resources): String {
        val formattedNumber = DecimalFormat("0.00").format(if (size < 1024 * 1024) size / 1024.0 else size / (1024 * 1024.0))
        return if (size < 1024 * 1024) resources.getString(R.string.file_size_kb, formattedNumber) else resources.getString(R.string.file_size_mb, formattedNumber)
    }


    /**
     * When the platform returns no extension, the text after the last dot is used instead. If
     * there is no dot, the empty or null platform result is passed through. Either way the result
     * is lowercased, so "notes.TXT" yields "txt".
     */
    fun getFileExtension(url: String): String? = MimeTypeMap.getFileExtensionFromUrl(url).let { extension ->
        if (extension.isNullOrEmpty()) { url.lastIndexOf('.').takeIf { it != -1 }?.let { url.substring(it + 1) } ?: extension }
        else extension
    }?.lowercase()

    /**
     * fixIndex limits the retry after an IllegalStateException to one extra query. On the second
     * failure, control falls through to the path-based name.
     */
    fun getFileName(uri: Uri, context: Context, fixIndex: Int = 0): String {
        var result: String? = null
        var getViaUri = false
        if (uri.scheme == "content") {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex != -1) result = cursor.getString(columnIndex)
                }
            } catch (ex: IllegalStateException) {
                // Retries the query once with fixIndex 1. A second IllegalStateException is caught
                // and ignored.
                if (fixIndex == 0) return getFileName(uri, context, 1)
            } catch (ex: SecurityException) {
                if (uri.toString().contains("/storage/emulated/0")) {
                    getViaUri = true
                    result = "/storage/emulated/0" + uri.toString().split("/storage/emulated/0")[1]
                }
            } catch (ex: ArrayIndexOutOfBoundsException) {
                cursor?.columnNames?.let { CrashLogger.logMessage("File cursor / Column names : ${it.joinToString()}") }
                CrashLogger.recordException(ex)
            } catch (ex: IllegalArgumentException) {
            } finally {
                cursor?.close()
            }
        }
        // Without a display name, use the last segment of the path
        if (result == null || getViaUri) {
            // If there is neither a display name nor a path, the result stays null and the
            // function returns an empty string.
            result = result ?: uri.path
            result?.lastIndexOf('/')?.takeIf { it != -1 }?.let { result = result?.substring(it + 1) }
        }
        return result?: ""
    }

    /**
     * Returns 0 for any non-content URI, when the query gives no row, and when the size column is
     * missing. The return inside let leaves the whole function, and the finally block still closes
     * the cursor.
     */
    fun getFileSize(uri: Uri, activity: Context): Long = uri.takeIf { it.scheme == "content" }?.let { uri ->
        val cursor: Cursor? = activity.contentResolver.query(uri, null, null, null, null)

        try {
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                columnIndex.takeIf { it != -1 }?.let { index ->
                    return cursor.getLong(index)
                }
            }
            0L
        } finally {
            cursor?.close()
        }
    } ?: 0L

    /**
     * A null extension yields an empty string. A blank platform answer falls back to the built-in
     * table, and an extension found in no type also yields an empty string.
     */
    fun getMimeType(fileExtension: String?): String {
        return (fileExtension?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it).takeIf { mimeType -> !mimeType.isNullOrBlank() } ?: getDefaultMimeType(it)
        }).orEmpty()
    }

    /**
     * Types are checked in the order written, and the first type whose extensions contain the
     * input wins. Its result is the last entry of that type's mimeTypes, which the double-bang
     * requires to be non-null.
     */
    private fun getDefaultMimeType(fileExtension: String): String = when {
        AttachmentType.IMAGE.extensions.contains(fileExtension) -> AttachmentType.IMAGE.mimeTypes[AttachmentType.IMAGE.mimeTypes.size - 1]!!
        AttachmentType.VIDEO.extensions.contains(fileExtension) -> AttachmentType.VIDEO.mimeTypes[AttachmentType.VIDEO.mimeTypes.size - 1]!!
        AttachmentType.AUDIO.extensions.contains(fileExtension) -> AttachmentType.AUDIO.mimeTypes[AttachmentType.AUDIO.mimeTypes.size - 1]!!
        AttachmentType.WORD.extensions.contains(fileExtension) -> AttachmentType.WORD.mimeTypes[AttachmentType.WORD.mimeTypes.size - 1]!!
        AttachmentType.EXCEL.extensions.contains(fileExtension) -> AttachmentType.EXCEL.mimeTypes[AttachmentType.EXCEL.mimeTypes.size - 1]!!
        AttachmentType.PDF.extensions.contains(fileExtension) -> AttachmentType.PDF.mimeTypes[AttachmentType.PDF.mimeTypes.size - 1]!!
        AttachmentType.PPT.extensions.contains(fileExtension) -> AttachmentType.PPT.mimeTypes[AttachmentType.PPT.mimeTypes.size - 1]!!
        AttachmentType.TEXT.extensions.contains(fileExtension) -> AttachmentType.TEXT.mimeTypes[AttachmentType.TEXT.mimeTypes.size - 1]!!
        AttachmentType.ZIP.extensions.contains(fileExtension) -> AttachmentType.ZIP.mimeTypes[AttachmentType.ZIP.mimeTypes.size - 1]!!
        AttachmentType.OTHER.extensions.contains(fileExtension) -> ""
        else -> ""
    }

    /**
     * Lowercases before matching, so "PNG" and "png" pick the same icon. A null extension falls
     * through to the generic file icon unless a type's extensions contain null.
     */
    fun getThumbnailResource(fileExtension: String?): Int = fileExtension?.lowercase().let { fileType ->
        when {
            AttachmentType.IMAGE.extensions.contains(fileType) -> R.drawable.ic_thumb_img
            AttachmentType.VIDEO.extensions.contains(fileType) -> R.drawable.ic_thumb_video
            AttachmentType.AUDIO.extensions.contains(fileType) -> R.drawable.ic_thumb_audio
            AttachmentType.WORD.extensions.contains(fileType) -> R.drawable.ic_thumb_word
            AttachmentType.EXCEL.extensions.contains(fileType) -> R.drawable.ic_thumb_excel
            AttachmentType.PDF.extensions.contains(fileType) -> R.drawable.ic_thumb_pdf
            AttachmentType.PPT.extensions.contains(fileType) -> R.drawable.ic_thumb_ppt
            AttachmentType.TEXT.extensions.contains(fileType) -> R.drawable.ic_thumb_txt
            AttachmentType.ZIP.extensions.contains(fileType) -> R.drawable.ic_thumb_zip
            else -> R.drawable.ic_thumb_file
        }
    }

    /**
     * Matches each item's thumbnailPath against the extension sets as-is, with no lowercasing,
     * unlike getThumbnailResource. It mutates each item in place, setting both fileType and
     * iconResId. Anything unmatched becomes OTHER with the generic icon.
     */
    private fun assignThumbnails(list: List<AttachmentItem>) {
        for (item in list) {
            when (item.thumbnailPath) {
                in AttachmentType.IMAGE.extensions -> {
                    item.fileType = AttachmentType.IMAGE
                    item.iconResId = R.drawable.ic_thumb_img
                }
                in AttachmentType.VIDEO.extensions -> {
                    item.fileType = AttachmentType.VIDEO
                    item.iconResId = R.drawable.ic_thumb_video
                }
                in AttachmentType.AUDIO.extensions -> {
                    item.fileType = AttachmentType.AUDIO
                    item.iconResId = R.drawable.ic_thumb_audio
                }
                in AttachmentType.WORD.extensions -> {
                    item.fileType = AttachmentType.WORD
                    item.iconResId = R.drawable.ic_thumb_word
                }
                in AttachmentType.EXCEL.extensions -> {
                    item.fileType = AttachmentType.EXCEL
                    item.iconResId = R.drawable.ic_thumb_excel
                }
                in AttachmentType.PDF.extensions -> {
                    item.fileType = AttachmentType.PDF
                    item.iconResId = R.drawable.ic_thumb_pdf
                }
                in AttachmentType.PPT.extensions -> {
                    item.fileType = AttachmentType.PPT
                    item.iconResId = R.drawable.ic_thumb_ppt
                }
                in AttachmentType.TEXT.extensions -> {
                    item.fileType = AttachmentType.TEXT
                    item.iconResId = R.drawable.ic_thumb_txt
                }
                in AttachmentType.ZIP.extensions -> {
                    item.fileType = AttachmentType.ZIP
                    item.iconResId = R.drawable.ic_thumb_zip
                }
                else -> {
                    item.fileType = AttachmentType.OTHER
                    item.iconResId = R.drawable.ic_thumb_file
                }
            }
        }
    }

    /**
     * Appends the first six characters of a random UUID, which are hex digits. For example, "msg"
     * becomes something like "msg_3f9a1c".
     */
    fun makeUniqueId(uniqueId: String): String {
        val substringUuid = UUID.randomUUID().toString().substring(0, 6)
        return "${uniqueId}_$substringUuid"
    }

    /**
     * Null or empty lists give false; otherwise true as soon as any item has uploading set. The
     * three checks below follow the same pattern with selected, uploading and deleting.
     */
    fun hasAnyFinished(list: ArrayList<AttachmentItem>?): Boolean = if (!list.isNullOrEmpty()) {
        list.any { item -> item.uploading }
    } else {
        false
    }

    fun hasAnyFailed(list: ArrayList<AttachmentItem>?): Boolean = if (!list.isNullOrEmpty()) {
        list.any { item -> item.selected }
    } else {
        false
    }

    fun hasUploadingShareFiles(list: ArrayList<ShareFileModelUi>?): Boolean = if (!list.isNullOrEmpty()) {
        list.any { item -> item.uploading }
    } else {
        false
    }

    fun hasDeletingShareFiles(list: ArrayList<ShareFileModelUi>?): Boolean = if (!list.isNullOrEmpty()) {
        list.any { item -> item.deleting }
    } else {
        false
    }

    /**
     * Produces text such as "2 files (1.50 KB)", with the noun from the plural resource. The size
     * is the total below, narrowed to Int for formatFileSize.
     */
    private fun buildAttachmentHeader(resources: Resources, attachmentList: ArrayList<AttachmentItem>): String {
        val totalAttachmentSize = getTotalSize(attachmentList)
        val filePart = resources.getQuantityString(R.plurals.attachment_header_part, attachmentList.size)
        val sizePart = formatFileSize(totalAttachmentSize.toInt(), resources)
        return "${attachmentList.size} $filePart ($sizePart)"
    }

    /**
     * Adds up each item's progress field as a Long, and this sum is the size that the attachment
     * header shows.
     */
    fun getTotalSize(attachmentList: List<AttachmentItem>): Long = attachmentList.sumOf { it.progress.toLong() }

    private fun buildShareHeader(resources: Resources, shareFiles: ArrayList<ShareFileModelUi>): String {
        val filePart = resources.getQuantityString(R.plurals.share_header_part, shareFiles.size)
        return "${shareFiles.size} $filePart"
    }


    /**
     * The file is only named here, not created on disk. Because the timestamp has one-second
     * resolution, two calls within the same second return the same path. Returns null when there
     * is no external files directory or it can't be created.
     */
    fun createImageFile(context: Context): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_${timeStamp}.jpg"

        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        storageDir?.let {
            if (!it.exists()) {
                val mkdirs = it.mkdirs()
                if (!mkdirs) return null
            }
            val path = "${it.path}${File.separator}$imageFileName"
            return File(path)
        }

        return null
    }


    /**
     * Prefixes the caller's name with a timestamp precise to the second. As in createImageFile, no
     * file is created, and null means the cache directory is unavailable or couldn't be made.
     */
    fun createExternalCacheFile(context: Context, fileName: String): File? {
        val sdFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val currentTime: String = sdFormat.format(Date())
        val storageDir = context.externalCacheDir

        storageDir?.let {
            if (!it.exists()) {
                val mkdirs = it.mkdirs()
                if (!mkdirs) return null
            }
            val path = "${it.path}${File.separator}${currentTime}_${fileName}"
            return File(path)
        }

        return null
    }

    /**
     * Writes the body under a folder named after the email inside the app's downloads directory.
     * The base name is the sanitized subject and sender joined by an underscore. A null subject or
     * sender is inserted by the string template as the text "null". Returns the written file, or
     * null after logging any exception raised while copying.
     */
    fun saveResponseToFile(body: ResponseBody, sender: String?, subject: String?, email: String, context: Context): File? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val dirPath = "$dir/$email/"
        val dirFile = File(dirPath)

        // Characters matched by FileNameInvalidCharacters.text() are replaced with underscores, in
        // both the subject and the sender.
        val sanitizedFileName = subject?.replace(FileNameInvalidCharacters.text(), "_")
        val sanitizedSender = sender?.replace(FileNameInvalidCharacters.text(), "_")
        val fileBaseName = "${sanitizedFileName}_${sanitizedSender}"

        // Falls back to the downloads folder itself when the per-user folder can't be created
        val fileName = if (dirFile.exists()) {
            buildFileName(dirPath, fileBaseName)
        } else if (File(dirPath).mkdirs()) {
            buildFileName(dirPath, fileBaseName)
        } else {
            buildFileName("${dir}/", fileBaseName)
        }

        // Copies the body in 10 KiB chunks until read returns -1. The buffered output is flushed
        // before closing, so the last partial chunk reaches the file.
        val downloaded: File? = try {
            val input: InputStream = body.byteStream()
            val output = FileOutputStream(fileName)
            val bufferedInput = BufferedInputStream(input)
            val bufferedOutput = BufferedOutputStream(output)
            val data = ByteArray(1024 * 10)
            var bytesRead: Int

            while ((bufferedInput.read(data).also { bytesRead = it }) != -1) {
                bufferedOutput.write(data, 0, bytesRead)
            }

            bufferedOutput.flush()
            bufferedOutput.close()
            output.close()
            bufferedInput.close()

            File(fileName)
        } catch (ex: Exception) {
            Logger.instance.logException(ex)
            null
        }
        return downloaded
    }

    /**
     * The timestamp name in milliseconds is used only when the prefix is empty.
     */
    private fun buildFileName(path: String, filePrefix: String) = if (filePrefix.isNotEmpty()) "$path$filePrefix" else "$path${System.currentTimeMillis()}"


    /**
     * Does nothing when resources is null. For an empty list it only sets wasAttachmentEmpty,
     * leaving the header and the published list as they were. Thumbnails and the header are set
     * before the list is published, so observers see the types already filled in.
     */
    fun updateAttachmentConfiguration(attachmentConfig: AttachmentConfiguration, attachmentList: ArrayList<AttachmentItem>?, resources: Resources?) {
        resources?.let {
            if (!attachmentList.isNullOrEmpty()) {
                attachmentConfig.wasAttachmentEmpty = false
                assignThumbnails(attachmentList)
                attachmentConfig.attachmentInfo = buildAttachmentHeader(it, attachmentList)
                attachmentConfig.attachments.value = attachmentList
            } else {
                attachmentConfig.wasAttachmentEmpty = true
            }
        }
    }

    /**
     * shareExpirationDate must be an ISO offset date-time; only its date part is kept and then
     * shown in the short localized form. A string in another form makes LocalDate.parse throw out
     * of this method. Nothing happens when resources is null.
     */
    fun updateShareConfiguration(shareConfig: ShareConfiguration, shareFiles: ArrayList<ShareFileModelUi>?, shareExpirationDate: String?, resources: Resources?) {
        resources?.let {
            val expirationDate = shareExpirationDate
                ?.let { LocalDate.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME) }
                ?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))
            val expirationDateInfo = expirationDate?.let { date -> String.format(it.getString(R.string.share_expiration_date), date) } ?: ""
            // The drive's answers come in on background threads: there the list is posted.
            fun publish(files: ArrayList<ShareFileModelUi>?) =
                if (Looper.myLooper() == Looper.getMainLooper()) shareConfig.shareFiles.value = files else shareConfig.shareFiles.postValue(files)

            // An empty or null list still gets published, so observers receive it. The header and
            // the expiration text keep their previous values, and only shareNullOrEmpty changes.
            if (!shareFiles.isNullOrEmpty()) {
                shareConfig.shareNullOrEmpty = false
                shareConfig.shareInfo = buildShareHeader(it, shareFiles)
                shareConfig.shareExpirationDate = expirationDateInfo
                publish(shareFiles)
            } else {
                shareConfig.shareNullOrEmpty = true
                publish(shareFiles)
            }
        }
    }
}
