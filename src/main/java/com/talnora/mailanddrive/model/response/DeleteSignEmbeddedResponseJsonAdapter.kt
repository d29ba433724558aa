/*
 * Reads and writes DeleteSignEmbeddedResponse JSON through Moshi, passing the single response
 * field to the entity adapter looked up in the constructor. Unlike status in the entity adapter,
 * response is strictly required when reading: both a JSON null and a missing key raise a
 * JsonDataException built by Util.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteSignEmbeddedResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeleteSignEmbeddedResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val deleteSignEmbeddedEntityAdapter: JsonAdapter<DeleteSignEmbeddedEntity> =
        moshi.adapter<DeleteSignEmbeddedEntity>(
            DeleteSignEmbeddedEntity::class.java,
            emptySet<Annotation?>(), "response"
        )

    override fun fromJson(reader: JsonReader): DeleteSignEmbeddedResponse {
        var response: DeleteSignEmbeddedEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal null throws here, while a repeated key simply overwrites the earlier
                // value.
                0 -> response = deleteSignEmbeddedEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "response", reader)

                -1 -> {  // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key can only be detected after the whole object has been consumed, so this
        // error is raised at the end of the object rather than where the key would have been.
        return DeleteSignEmbeddedResponse(
            response = response ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteSignEmbeddedResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        // No null check is needed here because the response property is non-null.
        deleteSignEmbeddedEntityAdapter.toJson(writer, value.response)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("DeleteSignEmbeddedResponse").append(')')
        }
    }

}
