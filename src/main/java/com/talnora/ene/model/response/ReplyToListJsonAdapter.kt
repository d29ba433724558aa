/*
 * Maps ReplyToList to and from a JSON object with a replyTos key, handing the list to a nullable
 * List<String> adapter from Moshi. Reading never fails for a missing key; unknown keys are
 * discarded.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReplyToListJsonAdapter(moshi: Moshi) : JsonAdapter<ReplyToList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("replyTos")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "replyTos")
    override fun fromJson(reader: JsonReader): ReplyToList {
        reader.beginObject()
        var replyTos: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null and a missing key both leave replyTos null, with no error.
                0 -> replyTos = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and then skipValue discard both halves of an unknown entry such as
                    // "x": 1.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReplyToList(
                replyTos = replyTos
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReplyToList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("replyTos")
        // A null list is written as an explicit null, so the output always contains the replyTos
        // key.
        nullableListOfStringAdapter.toJson(writer, value_.replyTos)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ReplyToList").append(')')
    }
}
