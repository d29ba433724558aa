/*
 * Converts a SignEmbeddedListEntity to and from a JSON object with one required key, signEmbedded,
 * whose array goes through a list adapter taken from Moshi at construction. Writing emits that
 * single key. Reading scans every key, keeps the last signEmbedded value, skips all other keys,
 * and fails if the key is absent or null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SignEmbeddedListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SignEmbeddedListEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("signEmbedded")
    private val listOfSignEmbeddedEntityAdapter: JsonAdapter<List<SignEmbeddedEntity>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SignEmbeddedEntity::class.java),
                    emptySet(), "signEmbedded")

    override fun toJson(writer: JsonWriter, value_: SignEmbeddedListEntity?) {
        if (value_ == null) {
            // Null is rejected here; callers wrap this adapter with nullSafe() to write a null
            // entity as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("signEmbedded")
        listOfSignEmbeddedEntityAdapter.toJson(writer, value_.signEmbedded)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignEmbeddedListEntity {
        var signEmbedded: List<SignEmbeddedEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    signEmbedded = listOfSignEmbeddedEntityAdapter.fromJson(reader)
                    if (signEmbedded == null) {
                        throw Util.unexpectedNull("signEmbedded",
                                "signEmbedded", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (signEmbedded != null) {
            SignEmbeddedListEntity(
                    signEmbedded = signEmbedded)
        } else {
            throw Util.missingProperty("signEmbedded", "signEmbedded", reader)
        }
    }

    override fun toString(): String {
        // Capacity 44 is the 21 + 22 + 1 characters of the three appended parts.
        return StringBuilder(44).apply {
            append("GeneratedJsonAdapter(").append("SignEmbeddedListEntity").append(')')
        }.toString()
    }
}
