/*
 * Builds a Contact either from the current row of a contacts cursor or from a name and email given
 * directly. The direct form has an empty contact id and photoId -1, the same photo default
 * CISContact uses. photoPath is always empty and type is always DEVICE, whichever constructor ran.
 */
package com.talnora.ene.model

import android.database.Cursor

import com.talnora.ene.model.response.ContactType

import java.io.Serializable

class DeviceContact : Serializable, Contact {
    override val email: String
    override val displayName: String
    private val contactId: String
    override val photoId: Long

    /**
     * Reads by column name, so the cursor must be on a row and contain data1, display_name, _id
     * and photo_id. getColumnIndex returns -1 for a missing column, and the get call then fails.
     */
    constructor(cur: Cursor) {
        email = cur.getString(cur.getColumnIndex("data1"))
        displayName = cur.getString(cur.getColumnIndex("display_name"))
        contactId = cur.getString(cur.getColumnIndex("_id"))
        photoId = cur.getLong(cur.getColumnIndex("photo_id"))
    }

    /**
     * For addresses with no device contact row behind them, such as ones typed in by hand.
     */
    constructor(displayName: String, email: String) {
        this.email = email
        this.displayName = displayName
        contactId = ""
        photoId = -1
    }

    override val photoPath: String
        get() = ""

    override val type: ContactType
        get() = ContactType.DEVICE

    override fun toString(): String {
        return "<$displayName> $email"
    }
}
