/*
 * Common read-only contact shape, with a type telling CIS and device contacts apart.
 */
package com.talnora.ene.model

import com.talnora.ene.model.response.ContactType

interface Contact {
    val email: String
    val displayName: String
    val photoId: Long
    val photoPath: String
    val type: ContactType
}
