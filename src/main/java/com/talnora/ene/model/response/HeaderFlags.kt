package com.talnora.ene.model.response

/**
 * Header flags and the string they're represented with.
 */
enum class HeaderFlags(val key: String) {
    POLLED("POLLED"),
    /**
     * The backslash escapes Kotlin string templates, so the key starts with a literal "$".
     */
    NO_ATTACHMENT("\$HasNoAttachment"),
    PARCEL_TRACKING("\$isSuiviColis")
}
