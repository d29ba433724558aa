/*
 * Converts ResultEntity to and from a JSON object with string fields "code" and "description",
 * both read and written through one string adapter. Unknown keys are skipped. Both fields must be
 * present and non-null: a JSON null fails at once while the value is read, and a missing key fails
 * only after the whole object is consumed.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ResultEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResultEntity>() {
    /**
     * The index that selectName returns follows this order, so "code" is 0 and "description" is 1,
     * matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code"
    )

    override fun toJson(writer: JsonWriter, value_: ResultEntity?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ResultEntity {
        var code: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The string adapter returns null for a JSON null, which is rejected here as
                    // an unexpected null that names the field.
                    code = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which is reported as a missing property
        // rather than an unexpected null.
        return ResultEntity(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("ResultEntity").append(')')
        }
    }

}
