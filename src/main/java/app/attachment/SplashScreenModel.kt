/*
 * Splash screen state: a forced-update flag, a url, and whether internet is unavailable.
 */
package app.attachment

data class SplashScreenModel(
	val shouldForceUpdate: Boolean,
	val url: String = "",
	val internetNotAvailable: Boolean = false
)
