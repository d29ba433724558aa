/*
 * Reads and writes CreateFolderResponse as an object with one required key, response. Its value is
 * handed to the CreateFolderEntity adapter, so that entity's folder and status parsing happens
 * nested inside. The Kotlin property is createFolderEntity, which is why error messages pair that
 * name with the JSON name response.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateFolderResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateFolderResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val createFolderEntityAdapter: JsonAdapter<CreateFolderEntity> = moshi.adapter(CreateFolderEntity::class.java, emptySet(), "createFolderEntity")

    /**
     * 42 = 21 + 20 + 1 characters appended.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("CreateFolderResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): CreateFolderResponse {
        var createFolderEntity: CreateFolderEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for response fails here, naming the property
                    // createFolderEntity and the JSON key response.
                    createFolderEntity = createFolderEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createFolderEntity", "response", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateFolderResponse(
            createFolderEntity = createFolderEntity ?: throw Util.missingProperty("createFolderEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateFolderResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        createFolderEntityAdapter.toJson(writer, value_.createFolderEntity)
        writer.endObject()
    }
}
