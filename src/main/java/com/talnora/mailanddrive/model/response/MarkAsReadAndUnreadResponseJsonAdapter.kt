/*
 * Reads and writes MarkAsReadAndUnreadResponse, whose single JSON key response carries a
 * FoldersInfoEntity. fromJson skips every other key. Once the object ends, it requires that
 * response appeared with a non-null value. toJson writes back only that one key, delegating its
 * value to the FoldersInfoEntity adapter from the shared Moshi instance.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see MarkAsReadAndUnreadResponse
 */
internal class MarkAsReadAndUnreadResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MarkAsReadAndUnreadResponse>() {

    /**
     * The JSON name is response, while the property is foldersInfoEntity.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val  foldersInfoEntityAdapter: JsonAdapter<FoldersInfoEntity> =
        moshi.adapter(FoldersInfoEntity::class.java, emptySet(), "foldersInfoEntity")

    override fun fromJson(reader: JsonReader): MarkAsReadAndUnreadResponse {
        var foldersInfoEntity: FoldersInfoEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Error messages name both the property and the JSON key, so a null here
                    // reports foldersInfoEntity and response.
                    foldersInfoEntity = foldersInfoEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foldersInfoEntity", "response", reader)
                }
                -1 -> {
                    // Any key other than response is dropped with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} fails here, because no response key ever set foldersInfoEntity.
        return MarkAsReadAndUnreadResponse(
            foldersInfoEntity = foldersInfoEntity ?: throw Util.missingProperty("foldersInfoEntity", "response", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MarkAsReadAndUnreadResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        foldersInfoEntityAdapter.toJson(writer, value_.foldersInfoEntity)
        writer.endObject()
    }

    /**
     * 49 is the length of GeneratedJsonAdapter(MarkAsReadAndUnreadResponse).
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("MarkAsReadAndUnreadResponse").append(')')
    }
}
