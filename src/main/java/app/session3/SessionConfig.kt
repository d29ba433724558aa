/*
 * Holds an optional service callback, settings that default to Settings.defaults(), and four
 * optional callbacks, all as private constructor properties.
 */
package app.session3

import callbacks.Callback
import settings.Settings

class SessionConfig(
    private val serviceRef: Callback? = null,
    private var config: Settings? = Settings.defaults(),
    private var primary: Callback? = null,
    private var secondary: Callback? = null,
    private var tertiary: Callback? = null,
    private var fallback: Callback? = null
)
