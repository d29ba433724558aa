/*
 * Reads and writes an ErrorDetailsStatusEntity as a JSON object whose keys "code" and
 * "description" are both required. fromJson walks the object once, matching each key against
 * options and skipping unknown keys, and builds the entity only after both values were seen.
 * toJson writes both keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorDetailsStatusEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorDetailsStatusEntity>() {

    /**
     * The order here fixes the indices selectName returns: 0 for "code" and 1 for "description",
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun toString(): String =
        "GeneratedJsonAdapter(ErrorDetailsStatusEntity)"

    override fun fromJson(reader: JsonReader): ErrorDetailsStatusEntity {
        var code: Int? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key given twice is read twice, and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                }
            }
        }
        reader.endObject()

        // An explicit JSON null already fails inside the loop, so a null here means the key never
        // appeared, and that is reported as a missing property.
        val resultCode = code ?: throw Util.missingProperty("code", "code", reader)
        val resultDescription = description ?: throw Util.missingProperty("description", "description", reader)

        return ErrorDetailsStatusEntity(
            code = resultCode,
            description = resultDescription
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorDetailsStatusEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
