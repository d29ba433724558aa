/*
 * Maps ToList to and from a JSON object whose only known key, tos, holds a list of strings.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * generated json adapter for toList
 */
class ToListJsonAdapter(moshi: Moshi) : JsonAdapter<ToList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tos")

    /**
     * Types.newParameterizedType carries the String element type, so Moshi supplies a list adapter
     * that reads each entry as a String.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tos")

    override fun fromJson(reader: JsonReader): ToList {
        var tos: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing tos and an explicit null both give a ToList whose tos is null; a
                // repeated key keeps the last list.
                0 ->
                    tos = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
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
        // tos is written even when null; whether a JSON null then appears depends on the writer's
        // serializeNulls setting.
        nullableListOfStringAdapter.toJson(writer, value_.tos)
        writer.endObject()
    }

    /**
     * 28 equals the length of GeneratedJsonAdapter(ToList).
     */
    override fun toString(): String = StringBuilder(28)
            .append("GeneratedJsonAdapter(").append("ToList").append(')')
            .toString()
}
