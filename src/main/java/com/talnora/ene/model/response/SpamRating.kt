/*
 * Spam rating values, whose ordinals follow the declaration order.
 */
package com.talnora.ene.model.response

enum class SpamRating {
    HIGH,
    MEDIUM,
    LOW,
    SUBJECT,
    SENDER,
    HAM,
    NONE,
}
