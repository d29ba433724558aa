/*
 * Rebuilds a URI without a fixed set of query parameters while the ads factory provider reports
 * isRestricted, and returns the original URI unchanged otherwise.
 */
package com.zalnelia.bluestack.http

import android.net.Uri
import com.zalnelia.bluestack.BlueStackSdk

internal abstract class UriSanitizer {
    companion object {
        private fun dropSensitiveParams(uri: Uri): Uri {
            if (!BlueStackSdk.adsFactoryProvider.isRestricted) {
                return uri
            }
            val restrictedList = listOf("gender", "age", "long", "lat", "o[andadvid]")
            val queryParams = uri.queryParameterNames

            // Clearing and then re-appending keeps the surviving parameters in their original
            // order; getQueryParameter returns only the first value, so a repeated name ends up
            // with a single value.
            val newUriBuilder = uri.buildUpon().clearQuery()
            queryParams.forEach {
                if (!restrictedList.contains(it)) {
                    newUriBuilder.appendQueryParameter(it, uri.getQueryParameter(it))
                }
            }

            return newUriBuilder.build()
        }

        @JvmStatic
        internal fun sanitize(uri: Uri): Uri {
            return dropSensitiveParams(uri)
        }
    }
}
