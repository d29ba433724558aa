/*
 * Session states; only Expired and Error set isError, and every other state takes the default
 * false.
 */
package com.talnora.util

enum class SessionStatus(val isError: Boolean = false) {
    Expired(true),
    Error(true),
    NotLoggued,
    InProgress,
    Ok,
}
