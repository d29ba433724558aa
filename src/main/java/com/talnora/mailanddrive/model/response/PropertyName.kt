/*
 * Pairs each property constant with its text name; only the BIMI indicator is defined.
 */
package com.talnora.mailanddrive.model.response

enum class PropertyName (val propertyName: String) {
    BIMI_INDICATOR("BIMI-Indicator")
}
