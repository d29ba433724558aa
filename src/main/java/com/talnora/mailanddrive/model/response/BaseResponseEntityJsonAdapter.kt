/*
 * Converts between JSON objects and BaseResponseEntity, reading and writing only the status key
 * through a delegated StatusEntity adapter. fromJson builds the entity with its no-argument
 * constructor and overwrites status only when the key is present, so a missing key is not an error
 * here.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * This class can translate the JSonReader of [BaseResponseEntity] to object and reverse.
 */
class BaseResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseResponseEntity>() {

    /**
     * selectName returns 0 for "status" and -1 for any other key, and the when in fromJson
     * branches on exactly these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(
        StatusEntity::class.java,
        emptySet(),
        "status"
    )

    override fun toString(): String = "GeneratedJsonAdapter(BaseResponseEntity)"

    override fun fromJson(reader: JsonReader): BaseResponseEntity {
        var status: StatusEntity? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusEntityAdapter.fromJson(reader)
                    if (status == null) {
                        // A status key whose value is null is rejected, while a missing key leaves
                        // the constructor's default status in place.
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so both the name and its
                    // whole value, nested objects included, must be skipped to keep the reader
                    // aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return BaseResponseEntity().apply {
            status?.let { this.status = it }
        }
    }

    override fun toJson(writer: JsonWriter, value: BaseResponseEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("status")
        statusEntityAdapter.toJson(writer, value.status)

        writer.endObject()
    }
}
