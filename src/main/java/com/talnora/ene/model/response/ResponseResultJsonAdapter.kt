/*
 * Converts ResponseResult to and from a JSON object with a single "response" key, and hands the
 * nested value to the adapter Moshi supplies for BaseResponseEntity. Reading skips unknown keys.
 * It builds a ResponseResult with its no-argument constructor and then assigns response only if
 * the key was read. A missing key therefore keeps the object's own default, while an explicit JSON
 * null sets it to null. Writing always emits the "response" name.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val nullableBaseResponseEntityAdapter:
            JsonAdapter<BaseResponseEntity?> =
        moshi.adapter(
            BaseResponseEntity::class.java,
            emptySet(),
            "response"
        )

    override fun toJson(writer: JsonWriter, value_: ResponseResult?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("response")
        nullableBaseResponseEntityAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ResponseResult {
        var name0: BaseResponseEntity? = null
        // Tracks whether the key appeared, so that a present null can be told apart from an absent
        // key.
        var isSetName0 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name0 = nullableBaseResponseEntityAdapter.fromJson(reader)
                    isSetName0 = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = ResponseResult()
        if (isSetName0) {
            result.response = name0
        }
        return result
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ResponseResult").append(')')
        }
    }

}
