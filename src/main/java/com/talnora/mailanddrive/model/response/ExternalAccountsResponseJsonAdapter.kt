/*
 * Reads and writes ExternalAccountsResponse as a JSON object whose one known key, response, maps
 * to the property externalAccountsResponse. The nested value goes through a Response adapter
 * obtained from Moshi once, at construction.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalAccountsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalAccountsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    /**
     * emptySet() means no qualifier annotations take part in choosing the adapter.
     */
    private val responseAdapter: JsonAdapter<Response> = moshi.adapter(Response::class.java,
            emptySet(), "externalAccountsResponse")

    /**
     * Capacity 46 equals 21 prefix chars plus 24 for the class name plus one parenthesis.
     */
    override fun toString(): String = StringBuilder(46).append("GeneratedJsonAdapter(")
        .append("ExternalAccountsResponse").append(')').toString()

    override fun fromJson(reader: JsonReader): ExternalAccountsResponse {
        reader.beginObject()
        var externalAccountsResponse: Response? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the Kotlin property and the JSON key, and a later duplicate key
                // replaces the earlier value.
                0 -> externalAccountsResponse =
                    responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalAccountsResponse",
                        "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their values, so extra server fields are
                    // ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing response key leaves the local null, so construction throws here.
        return ExternalAccountsResponse(
                externalAccountsResponse ?: throw
                Util.missingProperty("externalAccountsResponse",
                        "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExternalAccountsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseAdapter.toJson(writer, value.externalAccountsResponse)
        writer.endObject()
    }
}
