package app.storage

import android.content.Context
import android.os.Environment
import app.session2.SessionPreferences

/**
 * DownloadPathProvider class is responsible for providing the file paths for the downloaded files.
 *
 * @property context The context of the application.
 * @property preferences The session preferences of the application.
 */
internal class DownloadPathProvider(
    private val context: Context,
    private val preferences: SessionPreferences
) : FileDirectoryManager {

    /**
     * Email folder under the base path; for example, the base path followed by the email and "/".
     */
    override fun getEmailPath(): String {
        // getExternalFilesDir may return null when storage is unavailable; the template then
        // inserts the text "null".
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/${preferences.email}/"
    }

    override fun getPreviousEmailPath(): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/${preferences.previousLoggedEmail}/"
    }

    override fun getBasePath(): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/"
    }
}
