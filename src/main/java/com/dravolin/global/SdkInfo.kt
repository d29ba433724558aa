/*
 * Holds the SDK's version string and returns it unchanged.
 */
package com.dravolin.global

object SdkInfo {
    private const val SDK_VERSION = "1.0.0"

    fun getSdkVersion(): String = SDK_VERSION
}
