/*
 * Mutable holder for whether download progress is shown; fileName defaults to empty.
 */
package com.talnora.mailanddrive.model

class DownloadProgressModel(var toShow: Boolean, var fileName: String = "")
