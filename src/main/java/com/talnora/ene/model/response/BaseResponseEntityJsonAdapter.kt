/*
 * Reads and writes a bare BaseResponseEntity, whose only mapped key is "status", through a
 * StatusEntity adapter from Moshi. The entity is created with its no-argument constructor, and the
 * status is assigned afterwards.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class BaseResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseResponseEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(BaseResponseEntity)"

    override fun fromJson(reader: JsonReader): BaseResponseEntity {
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "status" fails here.
                0 -> status = statusEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BaseResponseEntity().apply {
            // When "status" was absent, the fallback reads the unset lateinit property, which
            // throws UninitializedPropertyAccessException, so parsing {} ends in that exception
            // rather than a JSON error.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value: BaseResponseEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        // Reading value.status throws the same way if the entity never received a status.
        statusEntityAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
