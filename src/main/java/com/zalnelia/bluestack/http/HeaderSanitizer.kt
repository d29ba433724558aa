/*
 * Removes the android-id header from request headers only while the ads factory provider reports
 * isRestricted; otherwise the same map is returned.
 */
package com.zalnelia.bluestack.http

import com.zalnelia.bluestack.BlueStackSdk

internal abstract class HeaderSanitizer {
    companion object {
        private fun dropAndroidId(headers: Map<String, String>): Map<String, String> {
            if (!BlueStackSdk.adsFactoryProvider.isRestricted) {
                return headers
            }
            // Key matching is exact and case-sensitive, so a differently cased key is kept.
            val restrictedList = listOf("android-id")
            return headers.filterKeys { !restrictedList.contains(it) }
        }

        @JvmStatic
        internal fun sanitize(header: Map<String, String>): Map<String, String> {
            return dropAndroidId(header)
        }
    }
}
