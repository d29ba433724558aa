/*
 * Reads and writes FromList through Moshi, using a List<String> delegate for the single froms key
 * and skipping any other keys in the input.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FromListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FromList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("froms")

    /**
     * A parameterized List<String> type lets Moshi resolve the element type instead of working
     * from a raw List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            emptySet(),
            "froms"
        )

    override fun toString(): String = "GeneratedJsonAdapter(FromList)"

    override fun fromJson(reader: JsonReader): FromList {
        // Stays null until froms is read. An explicit null throws unexpectedNull immediately,
        // while an absent key throws missingProperty only after endObject, because froms has no
        // default.
        var froms: List<String>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    froms = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("froms", "froms", reader)
                }
            }
        }

        reader.endObject()
        return FromList(
            froms = froms ?: throw Util.missingProperty("froms", "froms", reader)
        )
    }

    /**
     * Refuses null, then writes an object with froms as its only key.
     */
    override fun toJson(writer: JsonWriter, value_: FromList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("froms")
        listOfStringAdapter.toJson(writer, value_.froms)
        writer.endObject()
    }
}
