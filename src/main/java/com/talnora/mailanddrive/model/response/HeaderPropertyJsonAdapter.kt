/*
 * Converts a name/value header pair between a JSON object with two strings and HeaderProperty. One
 * String adapter from Moshi serves both members. fromJson gathers them in a single pass before
 * building the result, so the members may arrive in either order. Both are required, and toJson
 * always writes "name" then "value".
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [HeaderProperty].
 */
internal class HeaderPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<HeaderProperty>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    override fun toString(): String = "GeneratedJsonAdapter(${"HeaderProperty"})"

    /**
     * This adapter serves both members, even though it is requested under the field name "name".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): HeaderProperty {
        var name: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                1 -> {
                    value_ = stringAdapter.fromJson(reader)
                    // Errors for this member report the property "value__" with the JSON name
                    // "value".
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"value":"v"} ends the loop with name null, so missingProperty for "name" is
        // thrown before value is checked.
        var result = HeaderProperty(if (name != null) name else throw Util.missingProperty("name", "name", reader),
            if (value_ != null) value_ else throw Util.missingProperty("value__", "value", reader))

        return result
    }

    override fun toJson(writer: JsonWriter, value_: HeaderProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
