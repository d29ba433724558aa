/*
 * Reads and writes EditMailResponse as a JSON object whose single known field "response" holds a
 * MailBodyResponseEntity, delegating that value to an adapter obtained from Moshi at construction.
 * Reading skips unknown names and fails if "response" is null or absent; writing emits only that
 * field.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class EditMailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditMailResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
            moshi.adapter<MailBodyResponseEntity>(MailBodyResponseEntity::class.java, emptySet(),
            "mailBodyResponseEntity")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("EditMailResponse").append(')')
    }

    /**
     * If "response" appears more than once, the last value wins; an explicit null throws
     * unexpectedNull at once, while a missing field throws missingProperty only after the whole
     * object is consumed.
     */
    override fun fromJson(reader: JsonReader): EditMailResponse {
        var mailBodyResponseEntity: MailBodyResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mailBodyResponseEntity = mailBodyResponseEntityAdapter.fromJson(reader)
                    if (mailBodyResponseEntity == null) {
                        throw Util.unexpectedNull("mailBodyResponseEntity", "response", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditMailResponse(
            mailBodyResponseEntity = mailBodyResponseEntity ?: throw Util.missingProperty("mailBodyResponseEntity", "response", reader)
        )
    }

    /**
     * A null response throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, response: EditMailResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        mailBodyResponseEntityAdapter.toJson(writer, response.mailBodyResponseEntity)
        writer.endObject()
    }
}
