/*
 * Converts AddAttachmentResponse to and from a JSON object whose only recognized key, "response",
 * holds an AddAttachmentResponseEntity. Both directions pass the nested value to an entity adapter
 * obtained from Moshi, so this class handles only the wrapping object and checks that the entity
 * is present.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * [JsonAdapter] to converter [AddAttachmentResponse] to/from json
 */
class AddAttachmentResponseJsonAdapter(moshi: Moshi): JsonAdapter<AddAttachmentResponse>() {
    /**
     * selectName returns 0 for "response" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val addAttachmentResponseEntityAdapter: JsonAdapter<AddAttachmentResponseEntity> = moshi.adapter(
        AddAttachmentResponseEntity::class.java,
        emptySet(),
        "addAttachmentResponseEntity"
    )

    override fun toJson(writer: JsonWriter, value: AddAttachmentResponse?) {
        // Nulls are rejected here rather than written as JSON null; callers that need null must
        // use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        addAttachmentResponseEntityAdapter.toJson(writer, value.addAttachmentResponseEntity)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): AddAttachmentResponse {
        reader.beginObject()
        var addAttachmentResponse: AddAttachmentResponseEntity? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, and a repeated "response" key replaces the
                // earlier value, so the last one wins.
                0 -> addAttachmentResponse = addAttachmentResponseEntityAdapter.fromJson(reader) ?: throw unexpectedNull("addAttachmentResponseEntity", "response", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A body with no "response" key, such as {}, reaches here with null and fails as a missing
        // property.
        return addAttachmentResponse?.let { AddAttachmentResponse(it) } ?: throw missingProperty("addAttachmentResponseEntity", "response", reader)
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddAttachmentResponse)"
    }

}
