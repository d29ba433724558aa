/*
 * Maps TagMessageResponse to a JSON object with a single "response" key, passing its value to the
 * TagMessageEntity adapter and skipping any other key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TagMessageResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TagMessageResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val tagMessageEntityAdapter: JsonAdapter<TagMessageEntity> =
        moshi.adapter(TagMessageEntity::class.java, emptySet(), "tagMessageEntity")

    override fun fromJson(reader: JsonReader): TagMessageResponse {
        var tagMessageEntity: TagMessageEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null under "response" throws unexpectedNull, naming the property
                // tagMessageEntity and the key response.
                0 -> tagMessageEntity = tagMessageEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tagMessageEntity", "response", reader)
            }
        }
        reader.endObject()

        // A document without "response" ends in missingProperty, so every returned response holds
        // an entity.
        return TagMessageResponse(
            tagMessageEntity = tagMessageEntity
                ?: throw Util.missingProperty("tagMessageEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagMessageResponse?) {
        // Null values are refused; wrap this adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        tagMessageEntityAdapter.toJson(writer, value_.tagMessageEntity)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TagMessageResponse)"
}
