/*
 * Converts SaveAsDraftResponse to and from a JSON object whose "response" key holds the entity. It
 * uses a non-null entity adapter and skips unknown keys. The entity is required: a JSON null fails
 * while it is read, and a missing key fails after the object ends.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SaveAsDraftResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveAsDraftResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    /**
     * The last argument is the Kotlin property name rather than the JSON key, which is why the
     * errors below name both the property and "response".
     */
    private val saveAsDraftResponseEntityAdapter: JsonAdapter<SaveAsDraftResponseEntity> =
        moshi.adapter(
            SaveAsDraftResponseEntity::class.java, emptySet(),
            "saveAsDraftResponseEntity")

    override fun toJson(writer: JsonWriter, value_: SaveAsDraftResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("response")
        saveAsDraftResponseEntityAdapter.toJson(writer, value_.saveAsDraftResponseEntity)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SaveAsDraftResponse {
        var saveAsDraftResponseEntity: SaveAsDraftResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null entity is rejected here, so the local can stay null only when the key
                    // never appeared.
                    saveAsDraftResponseEntity = saveAsDraftResponseEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("saveAsDraftResponseEntity",
                            "response", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "response" never appeared, construction is abandoned with a missing-property error.
        return SaveAsDraftResponse(
            saveAsDraftResponseEntity = saveAsDraftResponseEntity ?: throw Util.missingProperty("saveAsDraftResponseEntity", "response", reader)
        )
    }

    override fun toString(): String {
        return buildString(41){
            append("GeneratedJsonAdapter(").append("SaveAsDraftResponse").append(')')
        }
    }

}
