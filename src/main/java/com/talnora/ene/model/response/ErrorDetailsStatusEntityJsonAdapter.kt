/*
 * Moshi adapter that reads and writes ErrorDetailsStatusEntity as a JSON object with "code" and
 * "description" keys. Reading matches each key to a position in options, passes the value to the
 * int or string adapter, and skips unknown keys. A null value or a missing key raises an error.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ErrorDetailsStatusEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<ErrorDetailsStatusEntity>() {
    /**
     * The order of these names sets the indices 0 and 1 that fromJson checks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "description")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ErrorDetailsStatusEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorDetailsStatusEntity {
        // Nulls here mean the key has not been seen yet; if a key appears twice, the later value
        // wins.
        var code: Int? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after the whole object has been read, so a key missing anywhere fails here with a
        // missing-property error.
        return ErrorDetailsStatusEntity(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorDetailsStatusEntity?) {
        // Null cannot be written directly; the two fields are always written in the order code,
        // then description.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
