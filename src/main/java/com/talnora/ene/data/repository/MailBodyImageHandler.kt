/*
 * Contract for finding image tags in mail HTML and rewriting their sources.
 */
package com.talnora.ene.data.repository

interface MailBodyImageHandler {
    fun buildMail(mailBody: String, images: List<MailBodyImage>): String
    fun getImages(mailBody: String): List<MailBodyImage>
}
