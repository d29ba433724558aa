/*
 * Maps TagMessageResponse to and from a JSON object with the single key response, and hands the
 * nested value to the adapter that Moshi returns for TagMessageEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * generated json adapter for tagMessageResponse
 */
class TagMessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TagMessageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val tagMessageEntityAdapter: JsonAdapter<TagMessageEntity> = moshi.adapter(TagMessageEntity::class.java, emptySet(), "tagMessageEntity")

    override fun fromJson(reader: JsonReader): TagMessageResponse {
        var tagMessageEntity: TagMessageEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // response must be present and non-null: a JSON null throws unexpectedNull here,
                // and an absent key throws missingProperty after the loop.
                0 ->
                    tagMessageEntity = tagMessageEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagMessageEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any other key is skipped together with its value, so extra fields in the
                    // payload do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TagMessageResponse(
                tagMessageEntity = tagMessageEntity ?: throw Util.missingProperty("tagMessageEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagMessageResponse?) {
        // Null input is rejected rather than written as JSON null; wrap this adapter with nullSafe
        // to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        tagMessageEntityAdapter.toJson(writer, value_.tagMessageEntity)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(40)
            .append("GeneratedJsonAdapter(").append("TagMessageResponse").append(')')
            .toString()
}
