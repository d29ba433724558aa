/*
 * A help or about list row holding only a title.
 */
package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleCategoryItem(
    val title: String
) : BaseHelpAboutItem
