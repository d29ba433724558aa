/*
 * Converts AddEmbeddedResponse to and from a JSON object that wraps an AddEmbeddedResponseEntity
 * under the single key "response", passing the nested object to the entity adapter Moshi supplies.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * [JsonAdapter] to converter [AddEmbeddedResponse] to/from json
 */
class AddEmbeddedResponseJsonAdapter(moshi: Moshi): JsonAdapter<AddEmbeddedResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val addEmbeddedResponseEntityAdapter: JsonAdapter<AddEmbeddedResponseEntity> = moshi.adapter(
        AddEmbeddedResponseEntity::class.java,
        emptySet(),
        "addEmbeddedResponseEntity"
    )

    override fun toJson(writer: JsonWriter, value: AddEmbeddedResponse?) {
        // Null values are refused here; writing a nullable value requires the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        addEmbeddedResponseEntityAdapter.toJson(writer, value.addEmbeddedResponseEntity)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): AddEmbeddedResponse {
        reader.beginObject()
        var addEmbeddedResponse: AddEmbeddedResponseEntity? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only "response" is read; an explicit null there throws, and a repeated key keeps
                // the last value.
                0 -> addEmbeddedResponse = addEmbeddedResponseEntityAdapter.fromJson(reader) ?: throw unexpectedNull("addEmbeddedResponseEntity", "response", reader)
                -1 -> {
                    // Unknown keys are consumed name first, then value, so the reader stays in
                    // step for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // If "response" never appeared, nothing is built and a missing-property error is thrown
        // instead.
        return addEmbeddedResponse?.let { AddEmbeddedResponse(it) } ?: throw missingProperty("addEmbeddedResponseEntity", "response", reader)
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddEmbeddedResponse)"
    }

}
