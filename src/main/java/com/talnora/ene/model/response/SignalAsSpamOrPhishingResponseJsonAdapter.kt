/*
 * Maps SignalAsSpamOrPhishingResponse to a JSON object whose only key, response, holds the entity,
 * which is read and written through the entity adapter taken from Moshi. The Kotlin property name
 * and the JSON key differ, so error messages report both names.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class SignalAsSpamOrPhishingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignalAsSpamOrPhishingResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val signalAsSpamOrPhishingEntityAdapter: JsonAdapter<SignalAsSpamOrPhishingEntity> =
            moshi.adapter(SignalAsSpamOrPhishingEntity::class.java, emptySet(),
                    "signalAsSpamOrPhishingEntity")

    override fun toJson(writer: JsonWriter, value_: SignalAsSpamOrPhishingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        signalAsSpamOrPhishingEntityAdapter.toJson(writer, value_.signalAsSpamOrPhishingEntity)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignalAsSpamOrPhishingResponse {
        var signalAsSpamOrPhishingEntity: SignalAsSpamOrPhishingEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    signalAsSpamOrPhishingEntity = signalAsSpamOrPhishingEntityAdapter.fromJson(reader)
                    if (signalAsSpamOrPhishingEntity == null) {
                        // A response key that is present but null is rejected at once, naming both
                        // the property and the JSON key.
                        throw Util.unexpectedNull("signalAsSpamOrPhishingEntity",
                                "response", reader)
                    }
                }
                -1 -> {
                    // Any other key is skipped with its value; if the response key is repeated,
                    // the last value is kept.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, the input {"other":1} skips its only key and leaves the entity null, so it
        // reaches the else branch and fails with a missing-property error instead of building a
        // response.
        return if (signalAsSpamOrPhishingEntity != null) {
            SignalAsSpamOrPhishingResponse(
                    signalAsSpamOrPhishingEntity = signalAsSpamOrPhishingEntity)
        } else {
            throw Util.missingProperty("signalAsSpamOrPhishingEntity", "response", reader)
        }
    }

    override fun toString(): String {
        // Capacity 52 is the 21 + 30 + 1 characters appended.
        return StringBuilder(52).apply {
            append("GeneratedJsonAdapter(").append("SignalAsSpamOrPhishingResponse").append(')')
        }.toString()
    }
}
