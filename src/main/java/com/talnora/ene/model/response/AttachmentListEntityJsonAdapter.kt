/*
 * Converts AttachmentListEntity to and from a JSON object with the keys "mailAttachmentList" and
 * "status", passing each value to an adapter obtained from the shared Moshi instance. Reading
 * builds the entity from the attachment value and assigns the status afterwards. Writing emits
 * both keys in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class AttachmentListEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttachmentListEntity>() {
    /**
     * The position of each name here is the branch number in fromJson: 0 is "mailAttachmentList",
     * 1 is "status", and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mailAttachmentList", "status")

    private val nullableAttachmentEntityAdapter: JsonAdapter<AttachmentEntity?> =
        moshi.adapter(AttachmentEntity::class.java, emptySet(), "mailAttachmentList")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(AttachmentListEntity)"

    override fun fromJson(reader: JsonReader): AttachmentListEntity {
        var mailAttachmentList: AttachmentEntity? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mailAttachmentList = nullableAttachmentEntityAdapter.fromJson(reader)
                // A JSON null for "status" fails at once, while an absent key only leaves the
                // local null.
                1 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AttachmentListEntity(
            mailAttachmentList = mailAttachmentList
        ).apply {
            // Status is set after construction; when the key was absent, the fallback keeps
            // whatever status the new object already holds.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value: AttachmentListEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mailAttachmentList")
        nullableAttachmentEntityAdapter.toJson(writer, value.mailAttachmentList)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
