package com.talnora.ene.model.response

/**
 * propertyName holds the exact hyphenated string, which differs from the constant name.
 */
enum class PropertyName(val propertyName: String) {
    BIMI_INDICATOR("BIMI-Indicator")
}
