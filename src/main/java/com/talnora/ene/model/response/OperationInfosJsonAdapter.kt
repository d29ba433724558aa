/*
 * Reads and writes OperationInfos as a JSON object with one required key, msgsInfos, which holds
 * an array of MessageInfo. The list adapter is requested with a parameterized List<MessageInfo>
 * type, so Moshi handles element conversion. fromJson collects the array, skips any other key, and
 * constructs the object only after the closing brace.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [OperationInfos] JsonAdapter
 */
class OperationInfosJsonAdapter(moshi: Moshi) : JsonAdapter<OperationInfos>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("msgsInfos")
    private val listOfMessageInfoAdapter: JsonAdapter<List<MessageInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageInfo::class.java), emptySet(), "msgsInfos")

    override fun fromJson(reader: JsonReader): OperationInfos {
        var msgsInfos: List<MessageInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for msgsInfos throws immediately, while an empty array is accepted
                // and gives an empty list.
                0 ->
                    msgsInfos = listOfMessageInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "msgsInfos", "msgsInfos",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is reported only here, after the whole object has been consumed.
        return OperationInfos(
            msgsInfos = msgsInfos ?: throw Util.missingProperty("msgsInfos", "msgsInfos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OperationInfos?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgsInfos")
        listOfMessageInfoAdapter.toJson(writer, value_.msgsInfos)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OperationInfos").append(')')
    }
}
