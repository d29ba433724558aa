/*
 * Reads and writes FromListExternalAccounts through Moshi, handing the whole list to a List<From>
 * adapter obtained from the same Moshi instance. Only the from key is read, and other keys are
 * skipped.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FromListExternalAccountsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FromListExternalAccounts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("from")

    /**
     * A parameterized List<From> type lets Moshi resolve the element type for the list.
     */
    private val listOfFromAdapter: JsonAdapter<List<From>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, From::class.java), emptySet(), "from")

    override fun toString(): String = "GeneratedJsonAdapter(FromListExternalAccounts)"

    override fun fromJson(reader: JsonReader): FromListExternalAccounts {
        // Stays null until the key is read. A JSON null throws unexpectedNull at once. A missing
        // key throws missingProperty after endObject, since the property has no default.
        var from: List<From>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    from = listOfFromAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("from", "from", reader)
                }
            }
        }
        reader.endObject()
        return FromListExternalAccounts(
            from = from ?: throw Util.missingProperty("from", "from", reader)
        )
    }

    /**
     * Refuses a null value, then writes an object whose one key holds the list.
     */
    override fun toJson(writer: JsonWriter, value_: FromListExternalAccounts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        listOfFromAdapter.toJson(writer, value_.from)
        writer.endObject()
    }
}
