/*
 * Unwraps the outer envelope {"response": {...}} into GenericPrefsResponse and hands the nested
 * object to the GenericPrefsListEntity adapter that Moshi supplies. The "response" member is
 * required: a JSON null fails at once, an absent key fails after endObject, and any other member
 * is skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [GenericPrefsResponse].
 */
internal class GenericPrefsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GenericPrefsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")

    override fun toString(): String = "GeneratedJsonAdapter(${"GenericPrefsResponse"})"

    private val genericPrefsListEntityAdapter: JsonAdapter<GenericPrefsListEntity> =
        moshi.adapter(GenericPrefsListEntity::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): GenericPrefsResponse {
        var response_: GenericPrefsListEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The nested adapter reads the whole inner object, including its preferences
                    // and status, before control returns here.
                    response_ = genericPrefsListEntityAdapter.fromJson(reader)
                    if (response_ == null) {
                        throw Util.unexpectedNull("response", "response", reader)
                    }
                }

                -1 -> {
                    // For an unknown name, skip both the name and its value so the loop can go on
                    // to the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = GenericPrefsResponse(
            if (response_ != null) response_
            else throw Util.missingProperty("response", "response", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, response: GenericPrefsResponse?) {
        // Callers that need null output must wrap this adapter with nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        genericPrefsListEntityAdapter.toJson(writer, response.response)
        writer.endObject()
    }
}
