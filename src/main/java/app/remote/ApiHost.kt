/*
 * The property is read on every call, so changing it takes effect on the next URL.
 */
package app.remote

/**
 * The backend's base URLs stay as the code names them, unless the system property
 * "mail.api.url" gives another base (the mail server stand-in of stubs/ on this machine).
 */
object ApiHost {
    const val PROPERTY = "mail.api.url"

    private const val DEFAULT = "https://mail-api.example/"

    fun url(url: String): String {
        val base = System.getProperty(PROPERTY) ?: return url
        // Example: a base B turns DEFAULT + "auth/login" into B + "auth/login". DEFAULT's trailing
        // slash is removed, so B should end with one.
        return if (url.startsWith(DEFAULT)) base + url.removePrefix(DEFAULT) else url
    }
}
