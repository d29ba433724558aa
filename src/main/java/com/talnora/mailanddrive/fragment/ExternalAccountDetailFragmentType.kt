/*
 * Mode in which the external account detail screen opens.
 */
package com.talnora.mailanddrive.fragment

import androidx.annotation.Keep

@Keep
enum class ExternalAccountDetailFragmentType {
    ADD,
    EDIT,
    SHOW
}
