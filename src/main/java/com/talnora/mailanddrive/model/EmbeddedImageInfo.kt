/*
 * Links an embedded image's unique id, empty by default, to its optional Uri.
 */
package com.talnora.mailanddrive.model

import android.net.Uri

data class EmbeddedImageInfo(
    val uniqueImageId: String = "",
    val uri: Uri?
)
