/*
 * Dark-mode choices, each pairing a stored integer key with a label string resource.
 */
package com.talnora.ene.model.response

import com.talnora.ene.R

enum class DarkModeSettings(val key: Int, val labelId: Int) {
    DEFAULT(0, R.string.settings_dark_mode_default), LIGHT(1, R.string.settings_dark_mode_off), DARK(
        2, R.string.settings_dark_mode_on
    )
}
