/*
 * Reads and writes EditMailResponse as a JSON object whose only recognised member, "response", is
 * handled by the MailBodyResponseEntity adapter. fromJson skips all other members.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditMailResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<EditMailResponse>() {
    /**
     * The only known name is "response", at index 0. Any other name makes selectName return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
        moshi.adapter(MailBodyResponseEntity::class.java, emptySet(), "mailBodyResponseEntity")

    override fun toJson(writer: JsonWriter, value: EditMailResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        mailBodyResponseEntityAdapter.toJson(writer, value.mailBodyResponseEntity)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): EditMailResponse {
        reader.beginObject()
        var mailBodyResponseEntity: MailBodyResponseEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null is reported under both the Kotlin property name and the JSON
                // name "response".
                0 -> mailBodyResponseEntity =
                    mailBodyResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mailBodyResponseEntity",
                        "response",
                        reader
                    )

                -1 -> {
                    // Unknown members are skipped in full, both name and value, so that the reader
                    // stays aligned on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "response" never appeared, the local is still null and missingProperty is thrown.
        return EditMailResponse(
            mailBodyResponseEntity
                ?: throw Util.missingProperty(
                    "mailBodyResponseEntity",
                    "response",
                    reader
                )
        )
    }

    /**
     * The capacity of 38 is 21 characters for "GeneratedJsonAdapter(", 16 for "EditMailResponse"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("EditMailResponse")
        append(')')
    }
}
