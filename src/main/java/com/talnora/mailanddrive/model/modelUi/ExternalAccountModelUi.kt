/*
 * Holds one external account's settings as an immutable value that can cross an Android Parcel.
 * Every field defaults to an empty string, zero or false. writeToParcel writes all thirteen fields
 * in declaration order. The parcel constructor, reached through CREATOR.createFromParcel, reads
 * them back in that same order, so the two must change together.
 */
package com.talnora.mailanddrive.model.modelUi

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep class ExternalAccountModelUi(
    val id : String = "",
    val externalFolder : String = "",
    val localFolder : String = "",
    val address : String = "",
    val displayName : String = "",
    val serverAddress: String = "",
    val port : Int = 0,
    val pollingType : Int = 0,
    val leave : Boolean = false,
    val lastErrorType : Int = 0,
    val isDedicated : Boolean = false,
    val sid : String = "",
    val validationStatus : Int = 0,
) : Parcelable{
    /**
     * A null string read from the parcel becomes "", and a boolean byte counts as true when it is
     * nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(externalFolder)
        parcel.writeString(localFolder)
        parcel.writeString(address)
        parcel.writeString(displayName)
        parcel.writeString(serverAddress)
        parcel.writeInt(port)
        parcel.writeInt(pollingType)
        // Booleans go out as one byte, 1 or 0, to match the readByte calls in the parcel
        // constructor.
        parcel.writeByte(if (leave) 1 else 0)
        parcel.writeInt(lastErrorType)
        parcel.writeByte(if (isDedicated) 1 else 0)
        parcel.writeString(sid)
        parcel.writeInt(validationStatus)
    }

    /**
     * Only strings, ints and bytes are written, so no special contents are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalAccountModelUi> {
        override fun createFromParcel(parcel: Parcel): ExternalAccountModelUi {
            return ExternalAccountModelUi(parcel)
        }

        override fun newArray(size: Int): Array<ExternalAccountModelUi?> {
            return arrayOfNulls(size)
        }
    }
}
