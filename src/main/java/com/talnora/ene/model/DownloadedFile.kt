/*
 * Groups a downloaded file's name, Uri, File handle and MIME type, all reassignable.
 */
package com.talnora.ene.model

import android.net.Uri

import java.io.File

class DownloadedFile(var fileName: String, var fileUri: Uri, var file: File, var fileMimeType: String) {
}
