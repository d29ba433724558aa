/*
 * Converts AddAttachmentResponse, a wrapper whose only content is an AddAttachmentResponseEntity
 * stored under the JSON key "response", and hands that inner object to the entity adapter obtained
 * from Moshi. Reading requires the key, and writing emits only that key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddAttachmentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddAttachmentResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val addAttachmentResponseEntityAdapter: JsonAdapter<AddAttachmentResponseEntity> =
            moshi.adapter(AddAttachmentResponseEntity::class.java, emptySet(), "addAttachmentResponseEntity")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AddAttachmentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AddAttachmentResponse {
        reader.beginObject()
        var addAttachmentResponseEntity: AddAttachmentResponseEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value together, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws immediately, naming both the Kotlin property and the
                // JSON key.
                0 -> addAttachmentResponseEntity = addAttachmentResponseEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("addAttachmentResponseEntity", "response", reader)
            }
        }
        reader.endObject()
        // If "response" never appeared, the variable is still null and missingProperty throws
        // instead of building a wrapper.
        return AddAttachmentResponse(
                addAttachmentResponseEntity ?: throw Util.missingProperty("addAttachmentResponseEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, response: AddAttachmentResponse?) {
        // A null wrapper cannot be written; wrap this adapter with nullSafe() where null is
        // allowed.
        response?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("response")
        addAttachmentResponseEntityAdapter.toJson(writer, response.addAttachmentResponseEntity)
        writer.endObject()
    }
}
