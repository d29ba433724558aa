/*
 * Flag keys as literal strings; the backslash in "\$" stops Kotlin from treating the dollar sign
 * as a template.
 */
package com.talnora.mailanddrive.model.response

enum class HeaderFlags(val key: String) {
  POLLED("POLLED"),
  NO_ATTACHMENT("\$HasNoAttachment"),
  PARCEL_TRACKING("\$isSuiviColis"),
}
