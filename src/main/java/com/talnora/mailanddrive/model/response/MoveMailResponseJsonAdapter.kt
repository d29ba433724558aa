/*
 * Converts MoveMailResponse to and from a JSON object whose only known key, response, holds a
 * MoveMailsResponseEntity. fromJson skips unknown keys and rejects a null or missing response. It
 * builds the object only after endObject. toJson writes the entity under response through the
 * adapter obtained from the shared Moshi instance.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see MoveMailResponse
 */
internal class MoveMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MoveMailResponse>() {

    /**
     * The key is response, not the property name moveMailsResponseEntity.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val moveMailsResponseEntityAdapter: JsonAdapter<MoveMailsResponseEntity> =
        moshi.adapter(MoveMailsResponseEntity::class.java, emptySet(), "moveMailsResponseEntity")

    override fun fromJson(reader: JsonReader): MoveMailResponse {
        var moveMailsResponseEntity: MoveMailsResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value throws at once; if response appears twice, the later value
                    // wins.
                    moveMailsResponseEntity = moveMailsResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moveMailsResponseEntity", "response", reader)
                }
                -1 -> {
                    // Skipping both name and value keeps the reader aligned for the next hasNext
                    // check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input such as {"other": 1} the loop ends with no value, and this throws a
        // missing-property error naming response.
        return MoveMailResponse(
            moveMailsResponseEntity = moveMailsResponseEntity ?: throw Util.missingProperty("moveMailsResponseEntity", "response", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MoveMailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        moveMailsResponseEntityAdapter.toJson(writer, value_.moveMailsResponseEntity)
        writer.endObject()
    }

    /**
     * 38 is the length of GeneratedJsonAdapter(MoveMailResponse).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MoveMailResponse").append(')')
    }
}
