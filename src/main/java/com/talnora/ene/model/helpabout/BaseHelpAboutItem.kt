package com.talnora.ene.model.helpabout

/**
 * A row of the help or about list; HelpAboutAdapter picks the row's layout from its class.
 */
interface BaseHelpAboutItem
