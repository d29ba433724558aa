/*
 * Holds one mail address with an optional display name, passed between Android components as a
 * Parcelable and converted to and from JSON by a Moshi adapter. Equality and hashing use both
 * fields, so the same address under two names counts as two values.
 */
package com.talnora.mail.core.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Email(
    val email: String?,
    val name: String?
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes, email then name; changing one order without
     * the other swaps the fields.
     */
    constructor(parcel: Parcel) : this(
        email = parcel.readString(),
        name = parcel.readString()
    )

    /**
     * Name "Ann" with address "a@x" gives "Ann" in quotes followed by <a@x>; both null gives an
     * empty string.
     */
    override fun toString(): String {
        var s = ""
        if (null != name)
            s += "\"" + name + "\" "
        if (null != email)
            s += "<" + email + ">"
        return s
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Email) return false

        if (email != other.email) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Email> {
        override fun createFromParcel(parcel: Parcel): Email {
            return Email(parcel)
        }

        override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
        }
    }
}
