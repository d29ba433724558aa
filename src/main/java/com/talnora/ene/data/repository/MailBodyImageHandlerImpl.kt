/*
 * Finds img tags that carry an id and a src in mail HTML, and rewrites the src of each tag whose
 * id has a supplied replacement. Both operations first normalise the body with sanitize. buildMail
 * calls getImages to decide which supplied images apply.
 */
package com.talnora.ene.data.repository

import logging.Logger
import app.mail.ImageTagHtml

class MailBodyImageHandlerImpl : MailBodyImageHandler {

    private fun getSource(src: String) = "src=\"$src\""

    /**
     * Unescapes quotes and starts every img tag on its own line. The greedy dot patterns in
     * getImages cannot cross a line break, so without this split they could span several tags.
     */
    private fun sanitize(mailBody: String) = mailBody
        .replace("\\\"", "\"")
        .replace("<img", "\n<img")

    @Suppress("ComplexMethod")
    override fun buildMail(mailBody: String, images: List<MailBodyImage>): String {
        var returnMailBody = sanitize(mailBody)
        val duration = System.currentTimeMillis()
        // Only the provided images that are referenced in the mail body are applied
        val cachedImages = getImages(mailBody)
        val imagesToBuild = mutableListOf<MailBodyImage>()
        cachedImages.forEach { cachedImage ->
            images.find { it.id == cachedImage.id }?.let {
                imagesToBuild.add(it)
            }
        }

        imagesToBuild.forEach { image ->
            val patternString = ImageTagHtml.buildImageTagRegex(image.id)
            val pattern = Regex(patternString)
            returnMailBody = pattern.replace(returnMailBody) {
                it.groups[0]?.value?.let { imageTagFound ->
                    Regex("src\\s*=\\s*[\"](.*?)[\"]").replace(imageTagFound, getSource(image.src))
                } ?: ""
            }
        }
        Logger.tree.d("FUNCTION BUILDMAIL DURATION: ${System.currentTimeMillis() - duration}")
        return returnMailBody.trim()
    }

    override fun getImages(mailBody: String): List<MailBodyImage> {
        val sanitizedBody = sanitize(mailBody)
        // The id must come before src; for <img id="a" src="x.png"> this yields MailBodyImage("a",
        // "x.png").
        return Regex("<img\\s*.*\\s*id\\s*=\\s*[\"](.*)[\"]\\s*src\\s*=\\s*[\"](.*?)[\"]\\s*.*?>")
            .findAll(sanitizedBody)
            .toList()
            .map {
                val (_, imageId, imageSource) = it.groupValues
                MailBodyImage(imageId, imageSource)
            }
    }

}
