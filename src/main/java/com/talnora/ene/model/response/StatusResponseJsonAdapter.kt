/*
 * Maps StatusResponse to and from a JSON object whose single key, response, holds a
 * BaseResponseEntity that is read and written by the adapter the Moshi instance returns for that
 * type.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * generated json adapter for statusResponse
 */
class StatusResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StatusResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val baseResponseEntityAdapter: JsonAdapter<BaseResponseEntity> = moshi.adapter(BaseResponseEntity::class.java, emptySet(), "baseResponseEntity")

    override fun fromJson(reader: JsonReader): StatusResponse {
        var baseResponseEntity: BaseResponseEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under response throws at once, an absent key is reported after the
                // loop by missingProperty, and any other key is skipped together with its whole
                // value.
                0 ->
                    baseResponseEntity = baseResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseResponseEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point means the entity is non-null, so every returned response carries
        // one.
        return StatusResponse(
                baseResponseEntity = baseResponseEntity ?: throw Util.missingProperty("baseResponseEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatusResponse?) {
        // Writing null is rejected; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        baseResponseEntityAdapter.toJson(writer, value_.baseResponseEntity)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(36)
            .append("GeneratedJsonAdapter(").append("StatusResponse").append(')')
            .toString()
}
