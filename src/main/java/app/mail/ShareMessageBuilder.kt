/*
 * Builds the HTML block inserted into a mail to announce shared files, and names files so they can
 * be stored uniquely and shown again. buildShareHtml combines a pluralized description, a download
 * link built from the share's default link key, and up to three escaped file names.
 * makeUniqueFileName appends a millisecond timestamp before the extension, and stripDashSuffix
 * removes that last dash segment again when names are displayed.
 */
package app.mail

import android.content.Context
import android.text.TextUtils
import com.talnora.ene.R
import com.talnora.ene.model.response.DriveFileEntity
import com.talnora.ene.model.response.ShareEntity

abstract class ShareMessageBuilder {

    companion object {

        private fun buildObjectNames(shareEntity: ShareEntity): String {
            // At most three names are joined, and "..." marks the rest, so five files give "a | b
            // | c | ...". A null object list gives "".
            return shareEntity.objects?.joinToString(
                separator = " | ", limit = 3, truncated = "..."
            ) { file -> TextUtils.htmlEncode(getFileBaseName(file)) } ?: ""
        }

        private fun getFileBaseName(file: DriveFileEntity): String {
            return stripDashSuffix(file.name)
        }

        /**
         * Removes the last dash-separated segment of the part before the final dot, so
         * "report-123.pdf" gives "report.pdf" and "a.b-7.txt" gives "a.b.txt". Without a dot, the
         * last dash segment of the whole name is dropped.
         */
        fun stripDashSuffix(fileName: String): String {
            val parts = fileName.split(".").toMutableList()
            if (parts.size > 1) {
                val extension = parts.removeAt(parts.lastIndex)
                val nameWithoutExt = parts.joinToString(".")
                val nameParts = nameWithoutExt.split("-").toMutableList()
                if (nameParts.isNotEmpty()) nameParts.removeAt(nameParts.lastIndex)
                return nameParts.joinToString("-") + "." + extension
            }
            val nameParts = fileName.split("-").toMutableList()
            if (nameParts.isNotEmpty()) nameParts.removeAt(nameParts.lastIndex)
            return nameParts.joinToString("-")
        }

        private fun buildDownloadLink(shareEntity: ShareEntity): String {
            // The key of the "default" link entry is appended to a fixed download base address.
            val downloadKey = shareEntity.links["default"]?.key
            return "https://fileshare.example/dl/$downloadKey"
        }

        private fun buildDescription(context: Context, shareEntity: ShareEntity, from: String): String {
            // expireAt must be in the millisecond UTC form that formatShortDate parses; a missing
            // value yields an empty string.
            val expiration = shareEntity.expireAt?.let { DateFormatter.formatShortDate(it) } ?: ""
            val count = shareEntity.objectKeys.size
            // objectKeys.size picks the plural form and is also passed as a format argument, after
            // the sender and before the expiration.
            return context.resources.getQuantityString(
                R.plurals.template_description_text,
                count,
                from,
                count,
                expiration
            )
        }

        fun buildShareHtml(context: Context, share: ShareEntity, user: String): String {
            val shareDescription = buildDescription(context, share, user)
            val shareDownloadLink = buildDownloadLink(share)
            val shareDownloadText =
                context.resources.getQuantityString(
                    R.plurals.template_download_text,
                    share.objectKeys.size
                )
            val builder = StringBuilder().apply {
                append("\n                <br/>\n                <div>\n                    <table cellspacing=\"0\" cellpadding=\"0\" style=\"width:100%;border:1px solid #D1D1D1;background-color:#FFFFFF\">\n                        <tbody>\n                            <tr>\n                                <td style=\"padding-top:5px; padding-right:5px; padding-left: 20px; color: #333333; font: bold 14px/20px arial, sans-serif; vertical-align: bottom;\">\n                                    ")
                append(shareDescription)
                append("\n                                </td>\n                            </tr>\n                            <tr>\n                                <td style=\"padding-bottom:5px; padding-right:5px; padding-left: 20px; font: 14px/20px arial, sans-serif; vertical-align: top;\">\n                                    <a href=\" ")
                append(shareDownloadLink)
                append(" \" style=\"color: #005B99; text-decoration: none;\"> ")
                append(shareDownloadText)
                append(" </a>\n                                    &nbsp;\n                                    <span style=\"color: #868686; \"> ")
                append(buildObjectNames(share))
                append(" </span>\n                                </td>\n                            </tr>\n                        </tbody>\n                    </table>\n                </div>\n                ")
            }
            // trimIndent drops the leading and trailing blank lines and the indentation shared by
            // all non-blank lines of the assembled markup.
            return builder.toString().trimIndent()
        }

        /**
         * Inserts "-" and the current time in milliseconds before the last extension, so
         * "report.pdf" becomes "report-<millis>.pdf". A name without a dot just gets the suffix
         * appended.
         */
        fun makeUniqueFileName(fileName: String): String {
            val fileNameSplitByDotList = fileName.split(".").toMutableList()
            val timestamp = System.currentTimeMillis()
            if (fileNameSplitByDotList.size > 1) {
                val extension = fileNameSplitByDotList.removeAt(fileNameSplitByDotList.lastIndex)
                val name =
                    fileNameSplitByDotList.joinToString(".") + "-" + timestamp + "." + extension
                return name
            }
            return fileName + "-" + timestamp
        }
    }
}
