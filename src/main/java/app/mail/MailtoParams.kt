/*
 * Parses a mailto URI or share extras into recipients, subject and body for composing. parseMailto
 * merges addresses from the URI path and from its to, cc and bcc query values into comma-joined
 * strings, and falls back to intent extras for subject and body; fromBundle uses only the extras.
 */
package app.mail

import android.content.Intent
import android.net.Uri
import android.os.Bundle

class MailtoParams private constructor(
    private val to: String,
    private val cc: String,
    private val bcc: String,
    private val subject: String?,
    private val body: String?
) {

    /**
     * Collects the values of every query key that matches the name case-insensitively, so to, To
     * and TO all count.
     */
    class QueryParams(private val uri: Uri) {
        fun getQueryValues(name: String): List<String> {
            val values = mutableListOf<String>()

            for (param in uri.queryParameterNames) {
                if (param.equals(name, ignoreCase = true)) {
                    values.addAll(uri.getQueryParameters(param))
                }
            }

            return values
        }
    }

    companion object {

        fun isMailtoUri(uri: Uri): Boolean {
            return "mailto" == uri.scheme
        }

        fun parseMailto(uri: Uri, extras: Bundle?): MailtoParams {
            val schemeSpecificPart = uri.schemeSpecificPart
            val end = schemeSpecificPart.indexOf('?')
            val splitOffset = if (end == -1) schemeSpecificPart.length else end

            // Android's query-parameter methods throw on opaque URIs such as mailto, so the query
            // is reattached to a hierarchical URI before lookup.
            val uriWithRecipient = Uri.parse("foo://bar?${uri.encodedQuery}")
            val queryParams = QueryParams(uriWithRecipient)

            val recipientsFromPath = Uri.decode(schemeSpecificPart.substring(0, splitOffset))
            val toList = queryParams.getQueryValues("to").toMutableList()
            if (recipientsFromPath.isNotEmpty()) toList.add(0, recipientsFromPath)

            val ccList = queryParams.getQueryValues("cc")
            val bccList = queryParams.getQueryValues("bcc")

            val to = joinAddresses(toList)
            val cc = joinAddresses(ccList)
            val bcc = joinAddresses(bccList)

            // The first subject query value wins over EXTRA_SUBJECT, which wins over EXTRA_TITLE;
            // if all are missing the result is null.
            val subject = queryParams.getQueryValues("subject").firstOrNull()
                ?: extras?.getString(Intent.EXTRA_SUBJECT)
                ?: extras?.getString(Intent.EXTRA_TITLE)

            val body = queryParams.getQueryValues("body").firstOrNull()
                ?: extras?.getCharSequence(Intent.EXTRA_TEXT)?.toString()

            return MailtoParams(to, cc, bcc, subject, body)
        }

        fun fromBundle(extras: Bundle?): MailtoParams {
            val subject = extras?.getString(Intent.EXTRA_SUBJECT)
                ?: extras?.getString(Intent.EXTRA_TITLE)
            val body = extras?.getCharSequence(Intent.EXTRA_TEXT)?.toString()
            return MailtoParams("", "", "", subject, body)
        }

        private fun joinAddresses(addresses: List<String>): String {
            // With no addresses the result is an empty string, never null.
            return if (addresses.isEmpty()) "" else joinWithCommas(addresses)
        }

        private fun joinWithCommas(list: List<String>): String {
            return list.joinToString(separator = ",")
        }
    }

    fun getTo(): String = to
    fun getBody(): String? = body
    fun getCc(): String = cc
    fun getSubject(): String? = subject
    fun getBcc(): String = bcc
}
