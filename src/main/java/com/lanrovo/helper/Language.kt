/*
 * Holds one language name that travels between Android components as a Parcelable. writeToParcel
 * writes only the name, and CREATOR rebuilds an instance by reading that one string back.
 * Equality, hashing and toString all rest on the name alone.
 */
package com.lanrovo.helper

import android.os.Parcel
import android.os.Parcelable
import java.util.Arrays

class Language protected constructor(`in`: Parcel) : Parcelable {
    private val name: String

    init {
        // The non-null assertion throws if the parcel holds null at this position.
        name = `in`.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val language = o as Language
        return name == language.name
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(name))
    }

    override fun toString(): String {
        return name
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(source: Parcel): Language {
            return Language(source)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls<Language>(size)
        }
    }
}
