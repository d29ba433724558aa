/*
 * Helpers that FilePath.getPath uses to classify a document Uri by its provider authority, to map
 * a media-document type to its MediaStore collection, and to read the DATA path column of one row.
 * Every authority check dereferences the Uri with !!, so callers must pass a non-null Uri.
 */
package app.mail

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import logging.Logger

object DocumentUris {

    fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        // The projection is limited to DATA, the column that holds a file-system path.
        val column = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)

        try {
            // Only the first matching row is read. use closes the cursor even on the early return,
            // and only IllegalArgumentException is caught and logged, which gives null.
            val cursor: Cursor? = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            cursor.use {
                if (it != null && it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(column)
                    return it.getString(columnIndex)
                }
            }
        } catch (e: IllegalArgumentException) {
            Logger.error("IllegalArgumentException in FilePath.getDataColumn : $e")
        }

        return null
    }

    fun getMediaUri(document: String): Uri? {
        // The type prefix of a media document id picks the external collection. Any other type
        // gives null, so the caller falls back to copying the content.
        return when (document) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> {
                Logger.warn("getPath | MediaDocument, mais content uri inconnu")
                null
            }
        }
    }
    fun isGoogleDriveDocument(uri: Uri?): Boolean
    {
        // Both the current and legacy Drive storage authorities count as Drive.
        return "com.google.android.apps.docs.storage" == uri!!.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority
    }


    fun isExternalStorageDocument(uri: Uri?): Boolean
    {
        return "com.android.externalstorage.documents" == uri!!.authority
    }

    fun isDownloadsDocument(uri: Uri?): Boolean
    {
        return "com.android.providers.downloads.documents" == uri!!.authority
    }


    fun isMediaDocument(uri: Uri?): Boolean {
        return "com.android.providers.media.documents" == uri!!.authority
    }

}
