/*
 * Holds a mail preview request and flattens it into a string-keyed map, joining the uid list with
 * commas.
 */
package com.talnora.ene.model.request

data class MailPreviewRequestBody(
    val uids: List<Long>, val folder: String, val tok: String
) {
    fun getBodyMap(): HashMap<String, Any> {
            return hashMapOf(
                Pair("folder", folder),
                Pair("tok", tok),
                Pair("uids", uids.joinToString(","))
            )
        }
}
