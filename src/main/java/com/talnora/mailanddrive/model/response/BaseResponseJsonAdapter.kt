/*
 * Converts between JSON objects and BaseResponse<T>, whose single required key "response" is read
 * and written by an adapter for the concrete T supplied at construction. The caller must pass the
 * resolved type argument, for example an array holding BaseResponseEntity::class.java for
 * BaseResponse<BaseResponseEntity>. A missing or null response makes fromJson throw instead of
 * producing a partial object.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import com.squareup.moshi.internal.Util

/**
 * This class can translate the JSonReader of [BaseResponse] to object and reverse.
 */
class BaseResponseJsonAdapter<T : BaseResponseEntity>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<BaseResponse<T>>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val tBaseResponseEntityAdapter: JsonAdapter<T>

    init {
        // Any array length other than one throws IllegalArgumentException here, before an adapter
        // is looked up.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
        tBaseResponseEntityAdapter = moshi.adapter(types[0], emptySet(), "response")
    }

    override fun toString(): String = "GeneratedJsonAdapter(BaseResponse)"

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        var response: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    response = tBaseResponseEntityAdapter.fromJson(reader)
                    if (response == null) {
                        throw Util.unexpectedNull("response", "response", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys such as "extra" in {"response":{...},"extra":1} are dropped by
                    // skipping the unconsumed name and its whole value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (response == null) {
            // Reached only when the key never appeared; an explicit null was already rejected
            // inside the loop.
            throw Util.missingProperty("response", "response", reader)
        }
        return BaseResponse(response)
    }

    override fun toJson(writer: JsonWriter, response: BaseResponse<T>?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("response")
        tBaseResponseEntityAdapter.toJson(writer, response.response)

        writer.endObject()
    }
}
