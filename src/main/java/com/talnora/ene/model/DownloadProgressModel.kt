/*
 * Mutable flag and file name for showing download progress; name defaults empty.
 */
package com.talnora.ene.model

class DownloadProgressModel(var toShow: Boolean, var fileName: String = "")
