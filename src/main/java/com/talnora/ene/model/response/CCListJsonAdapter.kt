/*
 * Converts a CCList to and from a JSON object whose single key "ccs" holds a list of strings,
 * using a list adapter obtained once from the given Moshi at construction. Reading accepts a
 * missing or null "ccs" and leaves the field null, and it skips every other key. Writing always
 * emits the "ccs" name.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@OptIn(ExperimentalStdlibApi::class)
class CCListJsonAdapter(moshi: Moshi) : JsonAdapter<CCList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ccs")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "ccs")

    /**
     * Example: {"ccs":["a"],"x":1} matches index 0 for "ccs" and -1 for "x", which gives
     * CCList(ccs=["a"]). A repeated "ccs" key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): CCList {
        var ccs: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ccs = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CCList(
            ccs = ccs
        )
    }

    override fun toJson(writer: JsonWriter, value_: CCList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ccs")
        nullableListOfStringAdapter.toJson(writer, value_.ccs)
        writer.endObject()
    }

    /**
     * Capacity 28 is the exact length of "GeneratedJsonAdapter(CCList)", so the builder never
     * grows.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("CCList").append(')')
    }
}
