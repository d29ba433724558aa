/*
 * Reads and writes StatusResponse as a one-key JSON object, passing the value under "response" to
 * the BaseResponseEntity adapter. Other keys are skipped, and a result is built only when the
 * entity was read.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<StatusResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val baseResponseEntityAdapter: JsonAdapter<BaseResponseEntity> =
        moshi.adapter(BaseResponseEntity::class.java, emptySet(), "baseResponseEntity")

    override fun fromJson(reader: JsonReader): StatusResponse {
        var baseResponseEntity: BaseResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null under "response" fails at once; the error names both the Kotlin
                // property and the JSON key.
                0 -> baseResponseEntity = baseResponseEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("baseResponseEntity", "response", reader)
            }
        }
        reader.endObject()

        // Reaching this point without a "response" key throws missingProperty instead of building
        // a response with no entity.
        return StatusResponse(
            baseResponseEntity = baseResponseEntity
                ?: throw Util.missingProperty("baseResponseEntity", "response", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatusResponse?) {
        // Writing a null response is refused; callers that need JSON null output wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        baseResponseEntityAdapter.toJson(writer, value_.baseResponseEntity)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(StatusResponse)"
}
