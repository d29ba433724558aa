/*
 * Reads and writes a MailResponse as a JSON object whose "response" key holds a MailHeaderEntity,
 * which is handed to the Moshi adapter for that type. fromJson keeps the header, skips other keys,
 * and throws when the header is null or missing; toJson writes the same one-key shape back.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MailResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val mailHeaderEntityAdapter: JsonAdapter<MailHeaderEntity> = moshi.adapter(
            MailHeaderEntity::class.java, emptySet(), "mailHeaderEntity")
    override fun fromJson(reader: JsonReader): MailResponse {
        var mailHeaderEntity: MailHeaderEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "response" and -1 for any other key; a repeated "response"
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> mailHeaderEntity = mailHeaderEntityAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("mailHeaderEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MailResponse(mailHeaderEntity ?:
        throw Util.missingProperty("mailHeaderEntity", "response", reader))
    }
    override fun toJson(writer: JsonWriter, value_: MailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("response")
        mailHeaderEntityAdapter.toJson(writer, value_.mailHeaderEntity)
        writer.endObject()
    }
    /**
     * Capacity 34 is the exact label length: 21 prefix characters, 12 for MailResponse and one
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(")
            .append("MailResponse").append(')').toString()
}
