/*
 * Contract for showing a consent page and releasing what it holds.
 */
package tv.sync.syncdisplay.gdpr

/** Shows the GDPR consent page and reports the user's answer. */
interface Gdpr {
    fun open(url: String, listener: GdprListener)

    fun destroy()
}
