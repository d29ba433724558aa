/*
 * Reads and writes MessageEntity as a JSON object with one key, msg, which holds an array of
 * Message objects. fromJson scans the object's keys and hands the array to a list adapter taken
 * from the shared Moshi instance. It builds the entity only after endObject. toJson writes the
 * same single key back.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @see MessageEntity
 */
internal class MessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MessageEntity>() {

    /**
     * selectName returns 0 for msg and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msg")

    private val listOfMessageAdapter: JsonAdapter<List<Message>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), emptySet(), "msg")

    override fun fromJson(reader: JsonReader): MessageEntity {
        var msg: List<Message>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of leaving msg unset; if msg appears twice,
                    // the later value wins.
                    msg = listOfMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
                }
                -1 -> {
                    // Unknown keys are skipped name and value together, so the loop stays on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without msg, such as {}, throws a missing-property error that names msg.
        return MessageEntity(
            msg = msg ?: throw Util.missingProperty("msg", "msg", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessageEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        listOfMessageAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }

    /**
     * 35 is the length of GeneratedJsonAdapter(MessageEntity): 21 + 13 + 1 characters.
     */
    override fun toString(): String  = buildString(35) {
        append("GeneratedJsonAdapter(").append("MessageEntity").append(')')
    }
}
