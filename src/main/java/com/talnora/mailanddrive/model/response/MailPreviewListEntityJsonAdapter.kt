/*
 * Converts between MailPreviewListEntity and JSON objects with "preview" and "status" keys,
 * handing the list to a Moshi list adapter and the status to a StatusEntity adapter. fromJson
 * collects both while skipping unknown keys, builds the entity from the required preview list,
 * then sets status; toJson always writes both keys in that order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MailPreviewListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MailPreviewListEntity>() {
    /**
     * Option order fixes the selectName indices matched below: 0 for preview, 1 for status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("preview", "status")
    private val listOfMailPreviewEntityAdapter: JsonAdapter<List<MailPreviewEntity>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, MailPreviewEntity::class.java),
            emptySet(), "preview")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(
        StatusEntity::class.java, emptySet(), "status")
    override fun fromJson(reader: JsonReader): MailPreviewListEntity {
        var preview: List<MailPreviewEntity>? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under either key throws at once instead of leaving the field unset.
                0 -> preview = listOfMailPreviewEntityAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("preview", "preview", reader)
                1 -> status = statusEntityAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Preview is required and throws if never seen; status is not a constructor argument, so
        // when the JSON lacks it the object keeps the status it was constructed with.
        return MailPreviewListEntity(preview ?: throw Util.missingProperty("preview", "preview",
                reader)
                ).apply { this.status = status ?: this.status
        }
    }
    override fun toJson(writer: JsonWriter, value_: MailPreviewListEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("preview")
        listOfMailPreviewEntityAdapter.toJson(writer, value_.preview)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
    /**
     * Capacity 43 is 21 prefix characters plus 21 for MailPreviewListEntity plus the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(43).append("GeneratedJsonAdapter(")
            .append("MailPreviewListEntity").append(')').toString()
}
