/*
 * Finds img tags by regex and swaps in new src values for those whose id appears in a given list.
 */
package com.talnora.mailanddrive.data.repository

import ue.ImageTagPattern
import qi.Logger

class MailBodyImageHandlerImpl : MailBodyImageHandler {
    override fun getImages(mailBody: String): List<MailBodyImage> {

        val sanitizeMailBody = sanitize(mailBody)

        // Group 1 captures id and group 2 captures src, so id must come before src; e.g. <img
        // id="a" src="b"> yields MailBodyImage("a", "b").
        val pattern = Regex("<img\\s*.*\\s*id\\s*=\\s*[\"](.*)[\"]\\s*src\\s*=\\s*[\"](.*?)[\"]\\s*.*?>")
        pattern.findAll(sanitizeMailBody)
            .toList()
            .apply {
                val results = arrayListOf<MailBodyImage>()
                this.forEach {
                    val (_, cid, src) = it.groupValues
                    results.add(MailBodyImage(cid, src))
                }
                return results
            }
    }

    /**
     * Turns escaped quotes into plain ones and starts each img tag on its own line, since . does
     * not match newlines and greedy .* then stays within one line.
     */
    private fun sanitize(mailBody: String) =
        mailBody.replace("\\\"", "\"").replace("<img", "\n<img")

    override fun buildMail(mailBody: String, images: List<MailBodyImage>): String {
        var data = sanitize(mailBody)
        val start = System.currentTimeMillis()

        // Only ids found both in the body and in images are rewritten; other tags keep their src.
        getImages(mailBody)
            .mapNotNull { image ->
                images.find { it.id == image.id }
            }
            .forEach { image ->

                val pattern = ImageTagPattern.matchIdInSrcTag(image.id)
                data = data.replace(pattern.toRegex()) {
                    val imgTag = it.groups[0]?.value ?: ""
                    imgTag.replace("src\\s*=\\s*[\"](.*?)[\"]".toRegex(), getSource(image.src))
                }

            }

        val duration = System.currentTimeMillis() - start
        Logger.debug("FUNCTION BUILDMAIL DURATION: $duration")

        // trim drops the newline that sanitize adds when the body starts with an img tag.
        return data.trim()
    }

    private fun getSource(src: String): String {
        return "src=\"$src\""
    }
}
