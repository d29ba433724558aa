/*
 * Turns a ServerError into a localized message by comparing its code, in a fixed order, against
 * HTTP and drive error codes, each mapped to a string resource, with the general error as
 * fallback. The class is open so subclasses inherit it; strings come from the application, which
 * must be a MailApp.
 */
package app.attachment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.DriveErrorCode
import com.talnora.ene.model.response.HTTPResponseCode

open class ServerErrorViewModel(application: Application) : AndroidViewModel(application) {



    /**
     * The first matching branch wins, so if two constants share a value the earlier branch
     * decides.
     */
    fun getErrorMessage(error: ServerError): String
    {

        val context = getApplication<MailApp>()
        if(error.code == HTTPResponseCode.NO_NETWORK.code) {
            return context.applicationContext.getString(R.string.no_network_connection)
        }
        else if (error.code == HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code) {
            // A messageId of 0 means no specific message, so the general error is shown.
            return if (error.messageId != 0) context.applicationContext.getString(error.messageId)
            else context.applicationContext.getString(R.string.general_error)
        } else if (error.code == HTTPResponseCode.SERVER_ERROR.code || error.code == HTTPResponseCode.ERROR.code) {
            // Server or plain errors show the concurrent-action message only for these two exact
            // message texts; any other text gets the general error.
            return if (error.message == "OK_BUT_ERRORS_FOUND" || error.message == "TECHNICAL_ERROR") {
                context.applicationContext.getString(R.string.error_concurrent_action)
            } else {

                context.applicationContext.getString(R.string.general_error)
            }
        }else if (error.code == HTTPResponseCode.GENERAL_ERROR.code) {

            return context.applicationContext.getString(R.string.general_error)
        } else if (error.code == 404) {
            return context.applicationContext.getString(R.string.can_not_retreive_attachment)
        } else if(error.code == HTTPResponseCode.FAILED_AUTHENT.code) {
            return context.applicationContext.getString(R.string.authentication_failed)
        } else if(error.code == HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code) {
            return context.applicationContext.getString(R.string.message_file_size_limit)
        } else if(error.code == HTTPResponseCode.ATTACHMENT_TOTAL_OVERSIZED.code) {
                return context.applicationContext.getString(R.string.message_total_size_limit)
        } else if(error.code == DriveErrorCode.LINK_CONTENT_TOO_LARGE.intCode) {
            return context.applicationContext.getString(R.string.message_file_size_limit)
        } else if(error.code == DriveErrorCode.TOO_MANY_RESOURCES.intCode) {
            return context.applicationContext.getString(R.string.error_too_much_drive_files)
        } else if(error.code == DriveErrorCode.TOO_MANY_SHARES.intCode) {
            return context.applicationContext.getString(R.string.error_cant_create_drive_link)
        } else if(error.code == DriveErrorCode.CANCELLED_UPLOAD.intCode) {
            return context.applicationContext.getString(R.string.file_upload_cancelled)
        }else {


            return context.applicationContext.getString(R.string.general_error)
        }


    }




}
