/*
 * Converts a WebContactsResponse to and from a JSON object with one known key, "response", using
 * Moshi. The nested value is handled by a WebContactsResponseEntity adapter that is built once in
 * the constructor and used for both reading and writing. On read, any unknown key is skipped. The
 * key must be present and non-null, or parsing throws. On write, the object is emitted with just
 * that one key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebContactsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebContactsResponse>() {
    /**
     * selectName returns 0 for "response" and -1 for any other key, which matches the cases
     * handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val webContactsResponseEntityAdapter: JsonAdapter<WebContactsResponseEntity> =
        moshi.adapter(WebContactsResponseEntity::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): WebContactsResponse {
        var response: WebContactsResponseEntity? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // No else branch is needed because this single-name Options table only yields 0 or -1.
            when (reader.selectName(options)) {
                0 -> {
                    response =
                        webContactsResponseEntityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("response", "response", reader)
                }

                -1 -> {
                    // Both the name and its value must be consumed, or the reader would stay stuck
                    // on the unknown key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // If the key never appeared, response is still null and this throws. If the key appeared
        // twice, the last value read wins.
        return response?.let {
            WebContactsResponse(it)
        } ?: throw Util.missingProperty("response", "response", reader)
    }

    override fun toJson(
        writer: JsonWriter,
        value: WebContactsResponse?,
    ) {
        value?.apply {
            writer.beginObject()
            writer.name("response")
            webContactsResponseEntityAdapter.toJson(writer, this.response)
            writer.endObject()
        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String = "GeneratedJsonAdapter(WebContactsResponse)"
}
