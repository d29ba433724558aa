/*
 * Seven spam ratings; their declaration order sets each ordinal.
 */
package com.talnora.mailanddrive.model.response

enum class SpamRating {
    HIGH,
    MEDIUM,
    LOW,
    SUBJECT,
    SENDER,
    HAM,
    NONE
}
