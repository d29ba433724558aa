/*
 * Pairs each preference enum constant with the string key it carries.
 */
package com.talnora.ene.model.response

enum class PreferenceName(val prefName: String) {
    USE_VIRTUAL_FOLDER("useVirtualFolder")
}
