package search

/**
 * A recent search as the list shows it.
 */
data class TextValue(val text: String)
