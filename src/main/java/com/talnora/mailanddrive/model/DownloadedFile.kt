/*
 * Mutable record that ties a downloaded file's name, Uri, File handle and MIME type together.
 */
package com.talnora.mailanddrive.model

import android.net.Uri
import java.io.File

class DownloadedFile(
    var fileName: String,
    var fileUri: Uri,
    var file: File,
    var fileMimeType: String,
)
