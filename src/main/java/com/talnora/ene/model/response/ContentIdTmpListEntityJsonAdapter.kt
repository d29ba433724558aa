/*
 * Converts ContentIdTmpListEntity to and from a JSON object with one key, "contentIdTmp", holding
 * a list of strings that a list adapter built once from Moshi reads. A missing or null key leaves
 * contentIdTmp null instead of failing. Unknown keys are skipped, and writing always names the
 * key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@OptIn(ExperimentalStdlibApi::class)
class ContentIdTmpListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ContentIdTmpListEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentIdTmp")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentIdTmp")

    override fun fromJson(reader: JsonReader): ContentIdTmpListEntity {
        var contentIdTmp: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "contentIdTmp" key overwrites the earlier value, so the last one
                // wins.
                0 -> contentIdTmp = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: both {} and {"contentIdTmp":null} produce
        // ContentIdTmpListEntity(contentIdTmp=null).
        return ContentIdTmpListEntity(
            contentIdTmp = contentIdTmp
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContentIdTmpListEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentIdTmp")
        nullableListOfStringAdapter.toJson(writer, value_.contentIdTmp)
        writer.endObject()
    }

    /**
     * Capacity 44 matches the length of "GeneratedJsonAdapter(ContentIdTmpListEntity)".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ContentIdTmpListEntity").append(')')
    }
}
