/*
 * Reads and writes AttachmentResponse as a JSON object whose only recognised key, "response",
 * holds an AttachmentListEntity handled by the nested adapter. Other keys are skipped, and the
 * object is built only after the whole JSON object has been read.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class AttachmentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttachmentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val attachmentListEntityAdapter: JsonAdapter<AttachmentListEntity> =
        moshi.adapter(AttachmentListEntity::class.java, emptySet(), "attachmentListEntity")

    override fun toString(): String = "GeneratedJsonAdapter(AttachmentResponse)"

    override fun fromJson(reader: JsonReader): AttachmentResponse {
        var attachmentListEntity: AttachmentListEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "response" fails immediately, naming the Kotlin property and the
                // JSON key.
                0 -> attachmentListEntity = attachmentListEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("attachmentListEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here without the key fails as a missing property, so both {} and
        // {"response":null} are rejected.
        return AttachmentResponse(
            attachmentListEntity = attachmentListEntity ?: throw Util.missingProperty("attachmentListEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AttachmentResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always written, because the entity is non-null by type.
        writer.name("response")
        attachmentListEntityAdapter.toJson(writer, value.attachmentListEntity)
        writer.endObject()
    }
}
