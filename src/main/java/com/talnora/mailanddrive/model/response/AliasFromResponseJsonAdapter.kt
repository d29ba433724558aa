/*
 * Reads and writes AliasFromResponse as a JSON object holding one response key, whose value goes
 * to the AliasFromListEntity adapter. Unknown keys are skipped, and response must be both present
 * and non-null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AliasFromResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AliasFromResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val aliasFromListEntityAdapter =
        moshi.adapter(AliasFromListEntity::class.java, emptySet(), "response")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AliasFromResponse)"
    }

    override fun fromJson(reader: JsonReader): AliasFromResponse {
        reader.beginObject()
        var response: AliasFromListEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null value throws at once, and a repeated response key keeps the
                // last value read.
                0 -> response = aliasFromListEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "response", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"extra":1}, the unknown key is skipped, response stays null, and this throws
        // the missing-property error.
        return AliasFromResponse(
            response ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AliasFromResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        // The nested entity is written by the same adapter used for reading, so both directions
        // share one format.
        aliasFromListEntityAdapter.toJson(writer, value_.response)
        writer.endObject()
    }
}
