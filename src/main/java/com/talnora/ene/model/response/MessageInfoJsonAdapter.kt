/*
 * Converts MessageInfo to and from a JSON object with the keys folder and msgList. fromJson
 * collects both values while it scans the keys in any order, and it passes msgList to the
 * MessageEntity adapter from the same Moshi instance. Only after endObject does it check that both
 * keys arrived. toJson always writes folder first, then msgList.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see MessageInfo
 */
internal class MessageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MessageInfo>() {

    /**
     * Option indices 0 and 1 select the when branches in fromJson; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folder", "msgList")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "folder")

    private val messageEntityAdapter: JsonAdapter<MessageEntity> =
        moshi.adapter(MessageEntity::class.java, emptySet(), "msgList")

    override fun fromJson(reader: JsonReader): MessageInfo {
        var folder: String? = null
        var msgList: MessageEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    folder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folder", "folder", reader)
                }
                1 -> {
                    // A null msgList value throws at once; a repeated key overwrites the earlier
                    // value.
                    msgList = messageEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgList", "msgList", reader)
                }
                -1 -> {
                    // Skipping both name and value keeps an unknown key, such as a nested object,
                    // from breaking the loop.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in the order written, so an object missing both keys reports folder.
        return MessageInfo(
            folder = folder ?: throw Util.missingProperty("folder", "folder", reader),
            msgList = msgList ?: throw Util.missingProperty("msgList", "msgList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessageInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folder")
        stringAdapter.toJson(writer, value_.folder)
        writer.name("msgList")
        messageEntityAdapter.toJson(writer, value_.msgList)
        writer.endObject()
    }

    /**
     * 33 is the length of GeneratedJsonAdapter(MessageInfo).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MessageInfo").append(')')
    }
}
