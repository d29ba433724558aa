package app.result

import android.os.Bundle

/**
 * What a screen returns: the request code it was opened with, its result code and its data.
 */
data class ResultData(val requestCode: Int, val resultCode: Int, val data: Bundle?)
