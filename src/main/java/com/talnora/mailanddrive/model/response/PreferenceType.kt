/*
 * Lists the preference categories; only a display category is defined.
 */
package com.talnora.mailanddrive.model.response

enum class PreferenceType {
    DISPLAY,
}
