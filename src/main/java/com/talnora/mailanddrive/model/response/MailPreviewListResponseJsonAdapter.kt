/*
 * Parses and writes MailPreviewListResponse as a JSON object whose only known key, "response",
 * holds a MailPreviewListEntity. The nested value goes through that entity's Moshi adapter, so its
 * own rules apply inside; this adapter only requires that "response" exists and is not null, and
 * skips all other keys.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MailPreviewListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MailPreviewListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")
    private val mailPreviewListEntityAdapter: JsonAdapter<MailPreviewListEntity> = moshi.adapter(
            MailPreviewListEntity::class.java, emptySet(), "mailPreviewListEntity")
    override fun fromJson(reader: JsonReader): MailPreviewListResponse {
        var mailPreviewListEntity: MailPreviewListEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null "response" throws immediately; a later duplicate key overwrites an
                // earlier value.
                0 -> mailPreviewListEntity = mailPreviewListEntityAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("mailPreviewListEntity", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MailPreviewListResponse(mailPreviewListEntity ?: throw
                Util.missingProperty("mailPreviewListEntity", "response", reader))
    }
    /**
     * Writing a null value throws instead of emitting JSON null; wrapping the adapter with
     * nullSafe() handles nulls.
     */
    override fun toJson(writer: JsonWriter, value_: MailPreviewListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("response")
        mailPreviewListEntityAdapter.toJson(writer, value_.mailPreviewListEntity)
        writer.endObject()
    }
    /**
     * Capacity 45 equals 21 prefix characters, 23 for MailPreviewListResponse and one parenthesis.
     */
    override fun toString(): String = StringBuilder(45).append("GeneratedJsonAdapter(")
            .append("MailPreviewListResponse").append(')').toString()
}
