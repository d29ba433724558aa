/*
 * Reads and writes ReplyMailResponse as a JSON object whose one key, response, holds a
 * MailBodyResponseEntity handled by a delegate adapter obtained from Moshi. fromJson scans the
 * keys in any order, keeps the response value, skips everything else, and then builds the object.
 * toJson writes that single key back.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReplyMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ReplyMailResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
            moshi.adapter(MailBodyResponseEntity::class.java, emptySet(), "mailBodyResponseEntity")
    override fun fromJson(reader: JsonReader): ReplyMailResponse {
        reader.beginObject()
        var mailBodyResponseEntity: MailBodyResponseEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once, and a later duplicate response key overwrites
                // the earlier value.
                0 -> mailBodyResponseEntity = mailBodyResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mailBodyResponseEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no response key appeared, the variable is still null and the missingProperty error is
        // thrown.
        return ReplyMailResponse(
                mailBodyResponseEntity = mailBodyResponseEntity ?: throw Util.missingProperty("mailBodyResponseEntity", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReplyMailResponse?) {
        // A null top-level value is rejected; a nullSafe wrapper is needed to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        mailBodyResponseEntityAdapter.toJson(writer, value_.mailBodyResponseEntity)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ReplyMailResponse").append(')')
    }
}
