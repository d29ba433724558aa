/*
 * Converts AddAttachmentResponseEntity to and from JSON with Moshi, passing the attachment object
 * and the status to their own adapters and skipping unknown keys. Status is not a constructor
 * parameter, so fromJson builds the entity from the attachment alone and assigns status
 * afterwards.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddAttachmentResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddAttachmentResponseEntity>() {
    /**
     * Index 0 is attachment and index 1 is status, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachment", "status")

    private val nullableAddAttachmentInfoResponseEntityAdapter:
            JsonAdapter<AddAttachmentInfoResponseEntity?> =
            moshi.adapter<AddAttachmentInfoResponseEntity?>(
                AddAttachmentInfoResponseEntity::class.java, emptySet(), "attachment"
            )

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet(), "status")

    /**
     * Capacity 49 is the 21 characters of the prefix, the 27 of the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(49) { append("GeneratedJsonAdapter(")
            .append("AddAttachmentResponseEntity").append(')') }

    override fun fromJson(reader: JsonReader): AddAttachmentResponseEntity {
        var attachment: AddAttachmentInfoResponseEntity? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> attachment = nullableAddAttachmentInfoResponseEntityAdapter.fromJson(reader)
                // A JSON null status throws, while a missing status key leaves the local null.
                1 -> status = statusEntityAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddAttachmentResponseEntity(attachment).apply {
            // When the key was missing, the status already set by BaseResponseEntity is kept.
            this.status = status ?: this.status
        }
    }

    /**
     * Throws on a null value; otherwise writes attachment and then status.
     */
    override fun toJson(writer: JsonWriter, value_: AddAttachmentResponseEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachment")
        nullableAddAttachmentInfoResponseEntityAdapter.toJson(writer, value_.attachment)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
