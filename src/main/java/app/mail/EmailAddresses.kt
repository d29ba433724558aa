/*
 * Parses, formats and renders mail address strings of the form "\"Name\" <user@host>" or a bare
 * address. parseAddresses splits a header into such items, and the extract functions pull the
 * quoted name or the address out of one item. formatAddress builds the quoted form back. The
 * remaining functions turn these values into UI text: colored spans, a recipient line that puts
 * the account owner first, and HTML fragments for displaying or quoting a message.
 */
package app.mail

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import app.utils.MailUtils
import com.talnora.ene.R
import com.talnora.ene.model.DeviceContact
import com.talnora.ene.model.response.MailBodyHeader
import java.util.ArrayList
import java.util.regex.Pattern

abstract class EmailAddresses {

    companion object {

        /**
         * Under the dark color scheme, forces black backgrounds and light text on every element
         * and recolors links, overriding the message's own styles with !important.
         */
        private fun darkModeCss(): String {
            return "<style type=\"text/css\">" +
                    "@media (prefers-color-scheme: dark) { " +
                    "* { background: black ! important; color: #F3F3F3 !important } " +
                    ":link, :link * { color: #CCFF33 !important } " +
                    ":visited, :visited * { color: #551A8B !important } " +
                    "}" +
                    "</style> "
        }

        fun parseAddresses(emailsString: String): List<String> {
            if (emailsString.isEmpty()) {
                return emptyList()
            }
            // The first alternative matches a quoted name through the closing ">", so a comma
            // inside quotes stays in one item. The second alternative matches runs of name and
            // address characters that contain no comma, so a comma separates bare addresses.
            val regex =
                Regex("(\"[a-zA-ZÀ-ý0-9, @.()<_\\'\\-\"\\s]+>" + "|" + "[a-zA-ZÀ-ý0-9@.\\' \\-_]+)")
            return regex.findAll(emailsString)
                .map { it.value }
                .toList()
        }

        /**
         * A null list gives an empty result, and the order of names follows the input.
         */
        fun toDisplayNames(receiversList: List<String>?): MutableList<String> {
            val res = mutableListOf<String>()
            receiversList?.forEach {
                extractDisplayName(it).let { display -> res.add(display) }
            }
            return res
        }

        /**
         * A null list gives an empty result, and each entry is styled by formatNameWithEmailSpan.
         */
        fun toColoredNames(receiversList: List<String>?, color: Int): MutableList<SpannableString> {
            val res = mutableListOf<SpannableString>()
            receiversList?.forEach {
                formatNameWithEmailSpan(it, color).let { display -> res.add(display) }
            }
            return res
        }

        /** The user part of an address: the text before its "@". */
        fun extractUsername(email: String): String = email.substringBefore("@")

        fun extractEmail(input: String): String {
            return Regex("[a-zA-Z0-9._+-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z0-9_-]+").find(input)?.value ?: input
        }

        fun toDeviceContact(receiver: String): DeviceContact {
            return DeviceContact(
                extractDisplayName(receiver),
                toEmailAddress(receiver)
            )
        }

        fun extractDisplayName(receiver: String): String {
            val pattern = Pattern.compile("\"([^\"]*)\"") // Matches the text within quotes
            val matcher = pattern.matcher(receiver)
            return if (matcher.find()) {
                matcher.group(1) ?: receiver
            } else {
                receiver
            }
        }

        fun formatNameWithEmailSpan(receiver: String, color: Int): SpannableString {
            val emailPattern =
                Pattern.compile("\"([^\"]*)\" (<[a-zA-Z0-9._+-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z0-9_-]+>)")
            val matcher = emailPattern.matcher(receiver)

            // matches() requires the whole string to be exactly a quoted name, one space and a
            // bracketed address. Any other form, including an empty quoted name, comes back as
            // plain unstyled text.
            return if (matcher.matches() && matcher.groupCount() == 2) {
                val name = matcher.group(1)
                val email = matcher.group(2)
                if (!name.isNullOrEmpty() && !email.isNullOrEmpty()) {
                    val formattedText = "$name $email"
                    val spannableString = SpannableString(formattedText)
                    val emailStart = name.length
                    val emailEnd = formattedText.length
                    spannableString.setSpan(
                        ForegroundColorSpan(color),
                        emailStart,
                        emailEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString
                } else {
                    SpannableString(receiver)
                }
            } else {
                SpannableString(receiver)
            }
        }


        fun toEmailAddress(receiver: String): String {
            return extractEmail(receiver)
        }

        fun joinRecipients(toList: List<String>, accountName: String, context: Context): String {
            val names = ArrayList<String>()
            for (to in toList) {
                // The comparison is exact and case-sensitive. Each matching recipient is inserted
                // at index 0 as the localized "me" label, so it leads the line while the other
                // recipients keep their order.
                if (toEmailAddress(to) == accountName) {
                    names.add(0, context.resources.getString(R.string.me))
                } else {
                    names.add(extractDisplayName(to))
                }
            }
            return TextUtils.join(", ", names)
        }

        /**
         * An identical name and address collapse to the bare address. Otherwise the quoted form is
         * produced, which extractDisplayName and parseAddresses read back.
         */
        fun formatAddress(displayName: String, email: String): String {
            return if (displayName != email) {
                "\"$displayName\" <$email>"
            } else {
                email
            }
        }

        fun wrapMessageHtml(message: String, context: Context?): String {
            // Zoom may reach 2.0 only when a context is given and MailUtils.isTabletLandscape
            // returns true; otherwise the limit is 1.0.
            val viewPortMaxScale = if (context != null && MailUtils.isTabletLandscape(context)) "2.0" else "1.0"
            var holder =
                "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, maximum-scale=$viewPortMaxScale\">"
            holder += "<style>img{display: inline;height: auto;max-width: 100%;}</style>"
            holder += "<meta name=\"color-scheme\" content=\"light dark\">"
            holder += darkModeCss()
            // The meta and style tags are prepended to the message as they are, with no html or
            // head element around them.
            return holder + message
        }

        private fun htmlText(value: String?): String {
            return TextUtils.htmlEncode(value.toString())
        }

        /**
         * Header values are HTML-escaped through htmlText, while the resource labels are inserted
         * as they are. CC and BCC lines appear only when non-empty, and the block ends with a
         * horizontal rule.
         */
        fun buildHeaderHtml(resources: Resources, mailHeader: MailBodyHeader): String {
            return StringBuilder().apply {
                append(resources.getString(R.string.from))
                append(" ${htmlText(mailHeader.formattedFrom)}")
                append("<br/>")
                    .append(resources.getString(R.string.to_detail))
                    .append(" ${htmlText(mailHeader.formattedTo)}")
                    .append("<br/>")
                if (mailHeader.formattedCC.isNotEmpty()) {
                    append(resources.getString(R.string.cc_detail))
                        .append(" ${htmlText(mailHeader.formattedCC)}")
                        .append("<br/>")
                }
                if (mailHeader.formattedBCC.isNotEmpty()) {
                    append(resources.getString(R.string.bcc_detail))
                        .append(" ${htmlText(mailHeader.formattedBCC)}")
                        .append("<br/>")
                }
                append(resources.getString(R.string.sent_detail))
                    .append(" ${htmlText(mailHeader.formattedLongDate)}")
                    .append("<br/>")
                    .append(resources.getString(R.string.object_detail))
                    .append(" ${htmlText(mailHeader.subject)}")
                    .append("<br/>")
                    .append("<hr>")
            }.toString()
        }

        /**
         * Uses the same layout without the CC, BCC or rule lines, and ends in a blank line made of
         * two breaks.
         */
        fun buildCompactHeaderHtml(resources: Resources, mailHeader: MailBodyHeader): String {
            return resources.getString(R.string.from) +
                    " ${htmlText(mailHeader.formattedFrom)}" +
                    "<br/>" +
                    resources.getString(R.string.to_detail) +
                    " ${htmlText(mailHeader.formattedTo)}" +
                    "<br/>" +
                    resources.getString(R.string.sent_detail) +
                    " ${htmlText(mailHeader.formattedLongDate)}" +
                    "<br/>" +
                    resources.getString(R.string.object_detail) +
                    " ${htmlText(mailHeader.subject)}" +
                    "<br/><br/>"
        }
    }
}
