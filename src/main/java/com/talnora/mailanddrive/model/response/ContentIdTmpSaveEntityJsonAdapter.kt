/*
 * Reads and writes ContentIdTmpSaveEntity as a JSON object with the single key contentIdSave. The
 * list itself goes through a Moshi list-of-String adapter built once in the constructor. When
 * reading, a missing key or a JSON null leaves the field null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ContentIdTmpSaveEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ContentIdTmpSaveEntity>() {
    /**
     * selectName in fromJson returns index 0 for contentIdSave, matching the branch there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentIdSave")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentIdSave")

    /**
     * The capacity of 44 equals the 21 + 22 + 1 characters appended.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ContentIdTmpSaveEntity").append(')')
        }

    override fun fromJson(reader: JsonReader): ContentIdTmpSaveEntity {
        var contentIdSave: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key repeats, each read overwrites the earlier value, so the last
                // occurrence wins.
                0 -> contentIdSave = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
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
}
