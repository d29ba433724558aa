/*
 * Lists the preference types; only a display type is defined.
 */
package com.talnora.ene.model.response

enum class PreferenceType { DISPLAY }
