/*
 * Every default is a Long so that getLong reads it as is: ad delay 300, display timeout 10, three
 * ads a day.
 */
package app.config

/**
 * The values the remote settings have until a fetch brings others.
 */
class RemoteConfigDefaults {

    fun defaults(): Map<String, Any> = mapOf(
        ConfigRepository.AD_DELAY to 300L,
        ConfigRepository.AD_DISPLAY_TIMEOUT to 10L,
        ConfigRepository.AD_MAX_DISPLAYS to 3L
    )

    companion object {
        val instance = RemoteConfigDefaults()
    }
}
