package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonClass

/**
 * A link row. With no link, or a blank one, the title names an in-app action; navBarTitle, when
 * given, titles the page that opens the link.
 */
@JsonClass(generateAdapter = true)
data class LinkItem(
    val title: String,
    val link: String?,
    val navBarTitle: String?
) : BaseHelpAboutItem
