/*
 * Converts MailBodyResponse to and from a JSON object whose one recognised key, "response", holds
 * the nested entity. Serialising that entity is handed to a Moshi adapter obtained once at
 * construction. Reading walks every key, matches names against prebuilt options, and fails if the
 * entity is null or absent. Writing emits that single key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MailBodyResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MailBodyResponse>() {
    /**
     * selectName returns 0 for "response" and -1 for any other name, which the when in fromJson
     * branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
        moshi.adapter(
            MailBodyResponseEntity::class.java,
            emptySet(),
            "mailBodyResponseEntity"
        )

    override fun toJson(writer: JsonWriter, value: MailBodyResponse?) {
        if (value == null) {
            // A null value is rejected instead of being written as JSON null, so callers that need
            // nulls must wrap this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        mailBodyResponseEntityAdapter.toJson(writer, value!!.mailBodyResponseEntity)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): MailBodyResponse {
        reader.beginObject()
        var mailBodyResponseEntity: MailBodyResponseEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mailBodyResponseEntity = mailBodyResponseEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "mailBodyResponseEntity",
                        "response",
                        reader
                    )
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "response" never appeared, missingProperty throws here; if it appeared more than
        // once, the last value read is kept.
        return MailBodyResponse(
            mailBodyResponseEntity ?: throw Util.missingProperty(
                "mailBodyResponseEntity",
                "response",
                reader
            )
        )
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MailBodyResponse").append(')')
    }
}
