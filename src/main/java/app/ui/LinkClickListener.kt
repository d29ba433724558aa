/*
 * Callback that receives the text of a tapped link in a text view.
 */
package app.ui

/**
 * Told which link of a text was tapped (LinkClickMovementMethod).
 */
interface LinkClickListener {
    fun onLinkClick(linkText: String)
}
