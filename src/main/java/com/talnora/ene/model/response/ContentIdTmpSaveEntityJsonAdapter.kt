/*
 * Converts ContentIdTmpSaveEntity to and from a JSON object whose only known key is
 * "contentIdSave", a string list handled by an adapter fetched once from Moshi. An absent or null
 * key gives a null field instead of an error, and other keys are skipped. The writer always emits
 * the "contentIdSave" name.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@OptIn(ExperimentalStdlibApi::class)
class ContentIdTmpSaveEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ContentIdTmpSaveEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentIdSave")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentIdSave")

    override fun fromJson(reader: JsonReader): ContentIdTmpSaveEntity {
        var contentIdSave: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "contentIdSave" appears twice, the later list replaces the earlier one.
                0 -> contentIdSave = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"contentIdSave":["p","q"],"extra":0} skips "extra" and yields
        // ContentIdTmpSaveEntity(contentIdSave=["p","q"]).
        return ContentIdTmpSaveEntity(
            contentIdSave = contentIdSave
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContentIdTmpSaveEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentIdSave")
        nullableListOfStringAdapter.toJson(writer, value_.contentIdSave)
        writer.endObject()
    }

    /**
     * Capacity 44 is the length of "GeneratedJsonAdapter(ContentIdTmpSaveEntity)".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ContentIdTmpSaveEntity").append(')')
    }
}
