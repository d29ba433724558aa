/*
 * Converts CreateFolderEntity to and from a JSON object with keys folder and status. folder goes
 * through a nullable String adapter and status through the StatusEntity adapter. status is not a
 * constructor parameter, so fromJson first collects both values, builds the object from folder
 * alone, and assigns status afterwards.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateFolderEntityJsonAdapter(moshi: Moshi) : JsonAdapter<CreateFolderEntity>() {
    /**
     * The order matters: selectName returns 0 for folder and 1 for status, matching the branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folder", "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "folder")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    /**
     * 40 = 21 + 18 + 1 characters of the appended pieces.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CreateFolderEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateFolderEntity {
        var folder: String? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> folder = nullableStringAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null for status is an error, while an absent key is allowed
                    // and handled below.
                    status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateFolderEntity(
            folder = folder
        ).apply {
            // When status was absent, the object keeps the value it was constructed with instead
            // of being overwritten with null.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: CreateFolderEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folder")
        nullableStringAdapter.toJson(writer, value_.folder)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
