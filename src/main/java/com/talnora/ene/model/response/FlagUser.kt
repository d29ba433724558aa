/*
 * User-side flag set: its single constant carries the TagFlag key "NEWSLETTER".
 */
package com.talnora.ene.model.response

enum class FlagUser(override val key: String) : TagFlag {
    NEWSLETTER("NEWSLETTER")
}
