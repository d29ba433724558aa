/*
 * Describes an external account's settings as a Parcelable value so it can pass between Android
 * components. writeToParcel writes the thirteen fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.talnora.ene.model.modelUi

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ExternalAccountModelUi(
    val id: String = "",
    val externalFolder :String = "",
    val localFolder: String = "",
    val address: String = "",
    val displayName: String = "",
    val serverAddress: String = "",
    val port: Int  = 0,
    val pollingType: Int = 0,
    val leave: Boolean = false,
    val lastErrorType : Int  = 0,
    val isDedicated :Boolean = false,
    val sid: String = "",
    val validationStatus : Int = 0
) : Parcelable {

    /**
     * A null string read back becomes an empty string, so a round trip never yields null; a
     * boolean reads as true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?:"",
        parcel.readString() ?:"",
        parcel.readString() ?:"",
        parcel.readString() ?:"",
        parcel.readString() ?:"",
        parcel.readString() ?:"",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?:"",
        parcel.readInt()
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(externalFolder)
        parcel.writeString(localFolder)
        parcel.writeString(address)
        parcel.writeString(displayName)
        parcel.writeString(serverAddress)
        parcel.writeInt(port)
        parcel.writeInt(pollingType)
        // Each boolean takes one byte, 1 or 0, matching the nonzero check on the read side.
        parcel.writeByte(if (leave) 1 else 0)
        parcel.writeInt(lastErrorType)
        parcel.writeByte(if (isDedicated) 1 else 0)
        parcel.writeString(sid)
        parcel.writeInt(validationStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the companion through the name CREATOR to rebuild instances; newArray returns
     * a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ExternalAccountModelUi> {
        override fun createFromParcel(parcel: Parcel): ExternalAccountModelUi {
            return ExternalAccountModelUi(parcel)
        }

        override fun newArray(size: Int): Array<ExternalAccountModelUi?> {
            return arrayOfNulls(size)
        }
    }



}
