/*
 * Pairs each preference constant with its text name; only the virtual-folder preference is
 * defined.
 */
package com.talnora.mailanddrive.model.response

enum class PreferenceName (val prefName: String) {
    USE_VIRTUAL_FOLDER("useVirtualFolder")
}
