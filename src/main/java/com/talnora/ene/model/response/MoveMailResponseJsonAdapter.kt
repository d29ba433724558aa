/*
 * Reads and writes MoveMailResponse as a JSON object whose only known key, "response", holds a
 * MoveMailsResponseEntity. fromJson walks the object's names against the options table and hands
 * each matching value to the entity adapter, which is fetched from Moshi once at construction. It
 * builds the wrapper only after the closing brace. toJson mirrors this by writing that single key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [MoveMailResponse] JsonAdapter
 */
class MoveMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MoveMailResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("response")
    private val moveMailsResponseEntityAdapter: JsonAdapter<MoveMailsResponseEntity> =
        moshi.adapter(MoveMailsResponseEntity::class.java, emptySet(), "moveMailsResponseEntity")

    override fun fromJson(reader: JsonReader): MoveMailResponse {
        var moveMailsResponseEntity: MoveMailsResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options (0 for "response") or -1 for any
            // other key, so unexpected keys are skipped instead of causing a failure.
            when (reader.selectName(options)) {
                0 ->
                    moveMailsResponseEntity = moveMailsResponseEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "moveMailsResponseEntity",
                        "response",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "response" key leaves the local null and fails here as a missing property,
        // while an explicit JSON null already failed inside the loop as an unexpected null.
        return MoveMailResponse(
            moveMailsResponseEntity
                ?: throw Util.missingProperty("moveMailsResponseEntity", "response", reader)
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

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MoveMailResponse").append(')')
    }
}
