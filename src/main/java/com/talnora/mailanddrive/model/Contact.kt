/*
 * Read-only contract that lets contacts from different sources be shown through the same
 * accessors.
 */
package com.talnora.mailanddrive.model

import com.talnora.mailanddrive.model.response.ContactType

interface Contact {
    fun getDisplayName(): String
    fun getEmail(): String
    fun getPhotoId(): Long
    fun getPhotoPath(): String
    fun getType(): ContactType
}
