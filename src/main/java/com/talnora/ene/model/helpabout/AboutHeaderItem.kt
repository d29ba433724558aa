package com.talnora.ene.model.helpabout

/**
 * The header row at the top of the about list.
 */
class AboutHeaderItem : BaseHelpAboutItem
