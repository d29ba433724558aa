/*
 * Reads and writes a MailBodyResponse as a JSON object whose single key "response" holds a
 * MailBodyResponseEntity, converted by the adapter Moshi supplies for that type. Reading needs the
 * key to be present with a non-null value, and any other keys are skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class MailBodyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MailBodyResponse>() {
    /**
     * "response" is the only name, so selectName yields 0 for it and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
            moshi.adapter(MailBodyResponseEntity::class.java, emptySet(),
            "mailBodyResponseEntity")

    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("MailBodyResponse").append(')') }

    public override fun fromJson(reader: JsonReader): MailBodyResponse {
        var mailBodyResponseEntity: MailBodyResponseEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, which names both the
                // property and the JSON key.
                0 -> mailBodyResponseEntity = mailBodyResponseEntityAdapter.fromJson(reader)
                    ?: throw unexpectedNull("mailBodyResponseEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is caught only after the whole object is consumed: for {"other":1},
        // "other" is skipped and missingProperty is thrown here.
        return MailBodyResponse(
            mailBodyResponseEntity = mailBodyResponseEntity ?: throw missingProperty("mailBodyResponseEntity", "response", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, response: MailBodyResponse?) {
        // Writing a null response throws; wrapping the adapter with nullSafe is required to write
        // null.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        mailBodyResponseEntityAdapter.toJson(writer, response.mailBodyResponseEntity)
        writer.endObject()
    }
}
