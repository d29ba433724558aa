/*
 * Reads and writes WebContactId as a JSON object with the two keys idContact and idAB. Both values
 * go through one shared Long adapter. Reading fails if either key is missing or null, and it
 * ignores other keys.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebContactIdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebContactId>() {
    private val options: JsonReader.Options = JsonReader.Options.of("idContact", "idAB")

    /**
     * Serves both fields; the name idContact only appears in messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "idContact")

    override fun fromJson(reader: JsonReader): WebContactId {
        var idContact: Long? = null
        var idAB: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // A JSON null fails at once instead of defaulting to zero.
            0 -> idContact = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idContact",
                    "idContact", reader)
            1 -> idAB = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idAB", "idAB",
                    reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Unknown keys are skipped with their values, so extra server fields don't break
                // parsing.
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // If both keys are missing, only idContact is reported, because it is checked first.
        return WebContactId(
                idContact = idContact ?: throw Util.missingProperty("idContact", "idContact",
                        reader),
                idAB = idAB ?: throw Util.missingProperty("idAB", "idAB", reader))
    }

    override fun toJson(writer: JsonWriter, value: WebContactId?) {
        if (value == null) {
            // Callers needing null must wrap the adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idContact")
        longAdapter.toJson(writer, value.idContact)
        writer.name("idAB")
        longAdapter.toJson(writer, value.idAB)
        writer.endObject()
    }

    /**
     * Capacity 34 equals 21 prefix characters, 12 for the class name and 1 parenthesis.
     */
    override fun toString(): String = StringBuilder(34)
            .append("GeneratedJsonAdapter(").append("WebContactId").append(')')
            .toString()
}
