/*
 * Reads and writes AliasFromResponse as a JSON object with a single required "response" key,
 * passing the nested object to the Moshi adapter for AliasFromListEntity. Unknown keys are
 * skipped, and the status exposed by the wrapper is neither read nor written here.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AliasFromResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AliasFromResponse>() {

    private val options: JsonReader.Options =
         JsonReader.Options.of("response")

    
    private val aliasFromListEntityAdapter = moshi.adapter<AliasFromListEntity>(AliasFromListEntity::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): AliasFromResponse {
        var response: AliasFromListEntity? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for "response" throws here; an absent key is caught at
                // construction.
                0 -> response = aliasFromListEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws on a missing "response" key only after endObject has consumed the whole object.
        return AliasFromResponse(
            response = response ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AliasFromResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        aliasFromListEntityAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    /**
     * 39 is the exact length: 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AliasFromResponse").append(')')
        }
}
