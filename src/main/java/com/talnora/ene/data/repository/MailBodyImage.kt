/*
 * Pairs an image id found in mail HTML with its src value.
 */
package com.talnora.ene.data.repository

data class MailBodyImage(
    val id: String,
    val src: String
)
