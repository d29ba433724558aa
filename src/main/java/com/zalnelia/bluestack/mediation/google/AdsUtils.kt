/*
 * Fills a Google ad request builder from a mediation extras bundle and checks content URLs.
 * configureAdRequest does nothing when the extras are null. Otherwise it splits the "keyword"
 * string on semicolons and adds each piece as a keyword. For key=value pieces, it also adds custom
 * targeting when the builder is an Ad Manager builder.
 */
package com.zalnelia.bluestack.mediation.google

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AbstractAdRequestBuilder
import com.google.android.gms.ads.admanager.AdManagerAdRequest

object AdsUtils {

    private const val CONTENT_URL_MAX_LENGTH = 512

    fun <T : AbstractAdRequestBuilder<T>?> configureAdRequest(
        adRequestBuilder: T & Any,
        mediationExtras: Bundle?,
        context: Context
    ) {
        if (mediationExtras != null) {
            val localExtras: Bundle = mediationExtras

            var keywordString = localExtras.getString("keyword")
            if (keywordString == null || keywordString.isEmpty()) {
                keywordString = ""
            }
            // An empty string splits to [""] and dropLastWhile removes it, so no keyword is added.
            val keywords = keywordString.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (i in keywords.indices) {
                adRequestBuilder.addKeyword(keywords[i])
                if (keywords[i].contains("=")) {
                    // "sport=foot" adds targeting sport→foot, and "a=b=c" uses only a and b. For
                    // "=x" or "x=", one side is empty, so only the keyword is kept.
                    val targeting =
                        keywords[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val targetingTag = targeting.getOrElse(0) { "" }
                    val targetingEntry = targeting.getOrElse(1) { "" }
                    if (targetingTag.isNotEmpty() && targetingEntry.isNotEmpty() && adRequestBuilder is AdManagerAdRequest.Builder) {
                        adRequestBuilder.addCustomTargeting(targetingTag, targetingEntry)
                    }
                }
            }

            val contentUrl = localExtras.getString("contentUrl")
            if (contentUrl != null && isValidContentUrl(contentUrl)) {
                adRequestBuilder.setContentUrl(contentUrl)
            }
        }
    }

    /**
     * Returns false for null, for blank text (characters up to space) and for more than 512
     * characters after trimming. A trimmed length of exactly 512 passes.
     */
    fun isValidContentUrl(contentUrl: String?): Boolean {
        if (contentUrl != null) {
            if (contentUrl.trim { it <= ' ' }.isNotEmpty()) {
                return contentUrl.trim { it <= ' ' }.length <= CONTENT_URL_MAX_LENGTH
            }
        }
        return false
    }
}
