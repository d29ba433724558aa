/*
 * Converts BCCList to and from a JSON object whose ccis key feeds the bccs property. The list is
 * optional: a missing key and an explicit null both produce a BCCList with null bccs, and no error
 * is thrown.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BCCListJsonAdapter(moshi: Moshi) : JsonAdapter<BCCList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ccis")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "bccs"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(BCCList)"
    }

    override fun fromJson(reader: JsonReader): BCCList {
        reader.beginObject()
        var bccs: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, unlike the required fields elsewhere, because bccs
                // is nullable.
                0 -> bccs = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BCCList(bccs)
    }

    override fun toJson(writer: JsonWriter, value_: BCCList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ccis")
        // The key is also named ccis on output, so reading the result back restores the same list.
        nullableListOfStringAdapter.toJson(writer, value_.bccs)
        writer.endObject()
    }
}
