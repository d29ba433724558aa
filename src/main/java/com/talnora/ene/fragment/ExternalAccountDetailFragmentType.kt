/*
 * Screen modes for the account detail fragment: add, edit, show.
 */
package com.talnora.ene.fragment

import androidx.annotation.Keep

@Keep
enum class ExternalAccountDetailFragmentType {
    ADD, EDIT, SHOW
}
