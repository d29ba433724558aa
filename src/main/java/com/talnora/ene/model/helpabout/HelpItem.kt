package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonClass

/**
 * One entry of help.json or about.json: a category name and its links.
 */
@JsonClass(generateAdapter = true)
data class HelpItem(
    val name: String,
    val links: List<LinkItem>
)
