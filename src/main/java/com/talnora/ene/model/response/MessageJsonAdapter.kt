/*
 * Maps Message to a JSON object with uid, status and newUid. fromJson reads the keys in any order
 * into nullable locals. uid and status must be present and non-null, while newUid may be absent or
 * null. toJson writes all three keys in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see Message
 */
internal class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "status", "newUid")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "uid")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")
    /**
     * javaObjectType asks for the boxed Long adapter, which accepts JSON null, unlike the adapter
     * used for uid.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "newUid")

    override fun fromJson(reader: JsonReader): Message {
        var uid: Long? = null
        var status: Int? = null
        var newUid: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // There is no null check here, so an explicit null and an absent key both leave
                // newUid null.
                2 -> newUid = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"uid": 5} the uid check passes and status throws a missing-property error.
        return Message(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            newUid = newUid
        )
    }

    override fun toJson(writer: JsonWriter, value_: Message?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        longAdapter.toJson(writer, value_.uid)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("newUid")
        // If the writer does not serialize nulls, a null newUid leaves the newUid key out of the
        // output.
        nullableLongAdapter.toJson(writer, value_.newUid)
        writer.endObject()
    }

    /**
     * 29 is the length of GeneratedJsonAdapter(Message).
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Message").append(')')
        }
}
