/*
 * Pairs an embedded image's unique id, default empty, with an optional Uri.
 */
package com.talnora.ene.model

import android.net.Uri

data class EmbeddedImageInfo(val uniqueImageId: String = "", val uri: Uri?)
