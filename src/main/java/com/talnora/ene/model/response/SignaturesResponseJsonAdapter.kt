/*
 * Reads and writes SignaturesResponse as a JSON object with the single key response, delegating
 * the nested object to the SignaturesListEntity adapter from Moshi. The nested adapter handles
 * signatureList and status. Unknown keys are skipped, and response must be present and non-null.
 * toJson rejects a null value unless the adapter is wrapped with nullSafe().
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignaturesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignaturesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    /**
     * Moshi resolves this adapter for the nested type, so the inner object's rules apply inside
     * the response key.
     */
    private val signaturesListEntityAdapter: JsonAdapter<SignaturesListEntity> =
        moshi.adapter(
            SignaturesListEntity::class.java,
            kotlin.collections.emptySet(),
            "response",
        )

    override fun toJson(
        writer: JsonWriter,
        value_: SignaturesResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        signaturesListEntityAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignaturesResponse {
        var response: SignaturesListEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under response fails here, while a missing key fails after the
                    // object closes.
                    response =
                        signaturesListEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "response",
                            "response",
                            reader,
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignaturesResponse(
            response = response ?: throw Util.missingProperty("response", "response", reader),
        )
    }

    /**
     * The capacity of 40 is 21 for the prefix, 18 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("SignaturesResponse").append(')')
        }
}
