/*
 * Handles BaseResponse for whatever entity type T it is created with. The constructor receives the
 * actual type arguments and looks up the adapter for T from Moshi. Reading and writing then go
 * through that adapter under the single key "response".
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class BaseResponseJsonAdapter<T : BaseResponseEntity>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<BaseResponse<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val tBaseResponseEntityAdapter: JsonAdapter<BaseResponseEntity>

    override fun toString(): String = "GeneratedJsonAdapter(BaseResponse)"

    init {
        // Exactly one type argument is expected, matching the single type parameter T; any other
        // count fails construction with IllegalArgumentException.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
        tBaseResponseEntityAdapter = moshi.adapter(types[0], emptySet(), "response")
    }

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        var response: BaseResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = tBaseResponseEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built as BaseResponse<BaseResponseEntity> and cast to BaseResponse<T>.
        // Because generics are erased, the cast checks nothing, and the entity's real class comes
        // from the adapter chosen for types[0].
        return BaseResponse(
            response = response ?: throw Util.missingProperty("response", "response", reader)
        ) as BaseResponse<T>
    }

    override fun toJson(writer: JsonWriter, value: BaseResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        tBaseResponseEntityAdapter.toJson(writer, value.response)
        writer.endObject()
    }
}
