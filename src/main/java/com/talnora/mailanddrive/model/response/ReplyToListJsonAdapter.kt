/*
 * Converts ReplyToList to and from a JSON object whose only known key is replyTos, using a Moshi
 * adapter for List<String> on the value. Unlike the other adapters here, fromJson accepts a
 * missing or null replyTos and builds the object with null. Unknown keys are skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReplyToListJsonAdapter(moshi: Moshi) : JsonAdapter<ReplyToList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("replyTos")

    /**
     * Built from a parameterized List<String> type so that Moshi can resolve the element type
     * despite erasure.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "replyTos")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ReplyToList").append(')')
    }

    override fun fromJson(reader: JsonReader): ReplyToList {
        reader.beginObject()
        var _replyTos: List<String>? = null
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here: a JSON null gives a null list, and a repeated key
                // keeps the last value read.
                0 -> _replyTos = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReplyToList( replyTos = _replyTos )
    }

    override fun toJson(writer: JsonWriter, list: ReplyToList?) {
        if (list == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("replyTos")
        // A null list is passed to the list adapter unchanged.
        nullableListOfStringAdapter.toJson(writer, list.replyTos)
        writer.endObject()
    }
}
