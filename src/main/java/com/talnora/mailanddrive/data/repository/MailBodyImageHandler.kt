/*
 * Extracts inline image tags from HTML mail bodies and rewrites their src values.
 */
package com.talnora.mailanddrive.data.repository

interface MailBodyImageHandler {
    fun getImages(mailBody: String): List<MailBodyImage>
    fun buildMail(mailBody: String, images: List<MailBodyImage>): String
}
