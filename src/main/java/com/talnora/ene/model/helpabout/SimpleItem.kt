/*
 * A BaseHelpAboutItem holding one title string, with a generated Moshi adapter.
 */
package com.talnora.ene.model.helpabout

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleItem (
    val title : String
) : BaseHelpAboutItem
