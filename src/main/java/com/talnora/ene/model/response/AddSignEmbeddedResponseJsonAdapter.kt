/*
 * Reads and writes AddSignEmbeddedResponse as a JSON object whose only known key is "response",
 * delegating the nested object to the Moshi adapter for AddSignEmbeddedEntity. Other keys are
 * skipped, and the response must be present and non-null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AddSignEmbeddedResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddSignEmbeddedResponse>() {

    private val options: JsonReader.Options =
         JsonReader.Options.of("response")

    
    private val addSignEmbeddedEntityAdapter = moshi.adapter<AddSignEmbeddedEntity>(AddSignEmbeddedEntity::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): AddSignEmbeddedResponse {
        var response: AddSignEmbeddedEntity? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the only match; an explicit JSON null throws at this point rather
                // than at construction.
                0 -> response = addSignEmbeddedEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no "response" key throws here, after the whole object has been consumed.
        return AddSignEmbeddedResponse(
            response = response ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddSignEmbeddedResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        addSignEmbeddedEntityAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    /**
     * 45 is the length of the built string: 21 + 23 + 1.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("AddSignEmbeddedResponse").append(')')
        }
}
