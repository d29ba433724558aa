package com.talnora.ene.model.helpabout

/**
 * The title row of one HelpItem, shown above its links.
 */
data class CategoryHelpItem(
    val name: String
) : BaseHelpAboutItem
