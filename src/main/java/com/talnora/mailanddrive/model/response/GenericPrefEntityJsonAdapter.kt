/*
 * Converts GenericPrefEntity to and from a JSON object whose two string keys, "name" and "value",
 * are both required and non-null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class GenericPrefEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GenericPrefEntity>() {
    /**
     * Index 0 selects the name branch and index 1 the value branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    /**
     * This single String adapter decodes and encodes both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * 39 = 21 characters for the prefix, 17 for "GenericPrefEntity" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GenericPrefEntity").append(')')
    }

    /**
     * The keys may come in any order, unknown keys are skipped and a repeated key keeps its last
     * value. A JSON null throws Util.unexpectedNull right away, and an absent key throws
     * Util.missingProperty after the object is closed.
     */
    override fun fromJson(reader: JsonReader): GenericPrefEntity {
        var name: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
            1 -> value_ = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "value", reader)
            }
        }
        reader.endObject()
        return GenericPrefEntity(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * A null value throws, and otherwise both keys are always written, name first.
     */
    override fun toJson(writer: JsonWriter, value: GenericPrefEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("value")
        this.stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
