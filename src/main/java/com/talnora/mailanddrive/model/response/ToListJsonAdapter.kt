/*
 * Reads and writes a ToList as a JSON object with the single key "tos", holding a list of strings.
 * fromJson walks the object's names, decodes "tos" through a list adapter obtained from the Moshi
 * instance, and skips every other name. toJson writes that one key back.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ToListJsonAdapter(moshi: Moshi) : JsonAdapter<ToList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tos")

    /**
     * Resolved once per adapter from a List<String> parameterized type, so decoding each element
     * is left to Moshi's own collection and String adapters.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, String::class.java
        ), setOf(), "tos"
    )

    override fun toString(): String {
        return buildString(28) { append("GeneratedJsonAdapter(").append("ToList").append(')') }
    }

    override fun fromJson(reader: JsonReader): ToList {
        reader.beginObject()
        var tos: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated "tos" key overwrites the earlier value, so the last one wins.
                    tos = nullableListOfStringAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "tos" never appeared, tos is still null here and is passed to ToList as null; no
        // missing-key error is raised.
        return ToList(
            tos = tos
        )
    }

    override fun toJson(writer: JsonWriter, value_: ToList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tos")
        nullableListOfStringAdapter.toJson(writer, value_.tos)
        writer.endObject()
    }

}
