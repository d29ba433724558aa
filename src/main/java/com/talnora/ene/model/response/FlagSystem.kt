/*
 * System-side flag set: its single constant carries the TagFlag key "FLAGGED".
 */
package com.talnora.ene.model.response

enum class FlagSystem(override val key: String) : TagFlag {
    FLAGGED("FLAGGED")
}
