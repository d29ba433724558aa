/*
 * Dark-mode choices, each pairing a numeric key from 0 to 2 with a string resource label.
 */
package com.talnora.mailanddrive.model.response

import com.laposte.lapostenet.R

enum class DarkModeSettings(
    val key: Int,
    val labelId: Int
) {
    DEFAULT(0, R.string.settings_dark_mode_default),
    LIGHT(1, R.string.settings_dark_mode_off),
    DARK(2, R.string.settings_dark_mode_on);
}
