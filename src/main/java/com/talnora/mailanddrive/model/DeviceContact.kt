/*
 * Contact drawn from the device address book, built either from a name and email or from the
 * current row of a ContactsContract email cursor. The name-and-email constructor leaves contactId
 * empty and photoId at -1, while the cursor constructor reads all four values from the row.
 * getType always reports DEVICE, and getPhotoPath always returns an empty string. It implements
 * Serializable, and toString renders the name in angle brackets followed by the email.
 */
package com.talnora.mailanddrive.model

import android.database.Cursor
import android.provider.ContactsContract
import com.talnora.mailanddrive.model.response.ContactType
import java.io.Serializable

class DeviceContact : Serializable, Contact {
    private val email: String
    private val displayName: String
    private val contactId: String
    private val photoId: Long

    constructor(displayName: String, email: String) {
        this.email = email
        this.displayName = displayName
        this.contactId = ""
        // -1 is the value used when no cursor row supplies a PHOTO_ID.
        this.photoId = -1
    }

    override fun getEmail(): String {
        return email
    }

    override fun getDisplayName(): String {
        return displayName
    }

    override fun getPhotoId(): Long {
        return photoId
    }

    /**
     * Reads only the cursor's current row, so the caller must first move the cursor to a valid
     * position. getColumnIndex returns -1 when the projection lacks a column.
     */
    constructor(cur: Cursor) {
        email =
            cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
        displayName =
            cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
        contactId =
            cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID))
        photoId =
            cur.getLong(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_ID))
    }

    /**
     * Returns an empty string regardless of which constructor built the contact.
     */
    override fun getPhotoPath(): String {
        return ""
    }

    override fun toString(): String {
        return "<${getDisplayName()}> ${getEmail()}"
    }

    override fun getType(): ContactType {
        return ContactType.DEVICE
    }

}
