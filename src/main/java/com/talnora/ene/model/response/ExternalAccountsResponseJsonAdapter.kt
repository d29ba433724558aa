/*
 * Reads and writes ExternalAccountsResponse as a JSON object whose only known member is
 * "response". fromJson walks the object's names and decodes "response" through a Response adapter
 * taken from the supplied Moshi. It skips every other name and builds the result only after the
 * object closes. toJson writes that single member back through the same adapter, so a round trip
 * drops any unknown members.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalAccountsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalAccountsResponse>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val responseAdapter: JsonAdapter<Response> =
            moshi.adapter(Response::class.java, emptySet(), "externalAccountsResponse")

    override fun fromJson(reader: JsonReader): ExternalAccountsResponse {
        var response: Response? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull. A missing member instead
                // fails after the loop with missingProperty.
                0 -> response = responseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("externalAccountsResponse",
                            "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed so the reader moves past the whole unknown member,
                    // name and value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExternalAccountsResponse(response ?: throw Util.missingProperty(
            "externalAccountsResponse", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExternalAccountsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseAdapter.toJson(writer, value_.externalAccountsResponse)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ExternalAccountsResponse)"
    }
}
