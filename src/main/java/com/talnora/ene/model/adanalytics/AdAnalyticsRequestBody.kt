/*
 * Request body for an ad analytics call with fixed action and support.
 */
package com.talnora.ene.model.adanalytics

data class AdAnalyticsRequestBody(val format: Int, val tok: String) {

    /**
     * Declared outside the constructor, so equals, hashCode and toString ignore it.
     */
    val action = "call_pub_script"
    val support = 1
}
