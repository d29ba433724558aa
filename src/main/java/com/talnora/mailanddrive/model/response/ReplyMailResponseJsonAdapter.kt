/*
 * Reads and writes ReplyMailResponse as a JSON object with one known key, response, and hands the
 * inner value to a MailBodyResponseEntity adapter taken from the Moshi instance. fromJson scans
 * every key, keeps the last response value and skips all others. It fails if response is null or
 * absent. toJson writes the object back with just that key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReplyMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ReplyMailResponse>() {
    /**
     * selectName returns index 0 for response and -1 for any other key, which the when branches
     * below match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
            moshi.adapter(MailBodyResponseEntity::class.java, emptySet(), "mailBodyResponseEntity")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ReplyMailResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ReplyMailResponse {
        reader.beginObject()
        var _mailBodyResponseEntity: MailBodyResponseEntity? = null
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for response throws here at once, before the missing-property
                    // check below.
                    _mailBodyResponseEntity = mailBodyResponseEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("mailBodyResponseEntity", "response", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value is null here only when no response key appeared, and that throws an error
        // naming the JSON key response.
        return ReplyMailResponse( mailBodyResponseEntity = _mailBodyResponseEntity ?: throw Util.missingProperty("mailBodyResponseEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, response: ReplyMailResponse?) {
        // A null argument throws, so callers that need to write null must wrap the adapter with
        // nullSafe.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        mailBodyResponseEntityAdapter.toJson(writer, response.mailBodyResponseEntity)
        writer.endObject()
    }
}
