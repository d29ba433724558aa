/*
 * Converts AddAttachmentResponseEntity to and from a JSON object with the keys "attachment" and
 * "status", handing each value to an adapter taken from the Moshi instance passed in. fromJson
 * collects both values while scanning the object, builds the entity from the attachment alone,
 * then assigns status afterwards because status is not a constructor argument. toJson always
 * writes both keys, attachment first.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddAttachmentResponseEntityJsonAdapter(moshi: Moshi):JsonAdapter<AddAttachmentResponseEntity>() {

    /**
     * selectName returns the position in this list, so 0 means "attachment", 1 means "status" and
     * -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachment", "status")
    private val nullableAddAttachmentInfoResponseEntityAdapter: JsonAdapter<AddAttachmentInfoResponseEntity?> =
            moshi.adapter(AddAttachmentInfoResponseEntity::class.java, emptySet(), "attachment")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
            emptySet(), "status")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AddAttachmentResponseEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): AddAttachmentResponseEntity {
        reader.beginObject()
        var attachment: AddAttachmentInfoResponseEntity? = null
        var status: StatusEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A missing or JSON-null attachment leaves this null, and the entity is then
                    // built with null.
                    attachment = nullableAddAttachmentInfoResponseEntityAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null status throws at once; an absent status keeps whatever value
                // the new entity already holds.
                1 -> status = statusEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        val result = AddAttachmentResponseEntity(attachment)
        result.status = status ?: result.status
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AddAttachmentResponseEntity?) {
        // Null entities are rejected here; callers that need to write null must wrap this adapter
        // with nullSafe().
        value_?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to " + "write nullable values.")
        writer.beginObject()
        writer.name("attachment")
        nullableAddAttachmentInfoResponseEntityAdapter.toJson(writer, value_.attachment)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
