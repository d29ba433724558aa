/*
 * Converts SendDriveFileEntity to and from JSON with Moshi. Reading walks the object once, matches
 * each key against the options table and decodes its value with the shared String adapter. Writing
 * emits the four fields in a fixed order. Every field is required and non-null, so a parse fails
 * on either a JSON null or an absent key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendDriveFileEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SendDriveFileEntity>() {
    /**
     * The order of keys here fixes the indices that the when branches in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "bucket", "key", "etag")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "location")

    override fun toString(): String =
        StringBuilder(41).append("GeneratedJsonAdapter(").append("SendDriveFileEntity").append(')').toString()

    override fun fromJson(reader: JsonReader): SendDriveFileEntity {
        var location: String? = null
        var bucket: String? = null
        var key: String? = null
        var etag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; a key that
            // appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> location = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("location", "location", reader)
                1 -> bucket = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bucket", "bucket", reader)
                2 -> key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
                3 -> etag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("etag", "etag", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absence is checked only after the whole object is read, so an object that lacks etag
        // fails here with missingProperty rather than partway through the stream.
        return SendDriveFileEntity(
            location = location ?: throw Util.missingProperty("location", "location", reader),
            bucket = bucket ?: throw Util.missingProperty("bucket", "bucket", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SendDriveFileEntity?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("bucket")
        stringAdapter.toJson(writer, value_.bucket)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.endObject()
    }
}
