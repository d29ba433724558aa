/*
 * Converts between JSON objects and CCList by delegating the single "ccs" key to a Moshi adapter
 * for List<String>. Reading does not fail on a missing key: an absent key and an explicit null
 * both yield CCList(null), and other keys are skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * This class can translate the JSonReader of [CCList] to object and reverse.
 */
class CCListJsonAdapter(moshi: Moshi) : JsonAdapter<CCList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ccs")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "ccs"
    )

    override fun toString(): String = "GeneratedJsonAdapter(CCList)"

    override fun fromJson(reader: JsonReader): CCList {
        var ccs: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check here, so a JSON null is stored as is; if the key repeats, the last
                // value read wins.
                0 -> ccs = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CCList(ccs)
    }

    /**
     * A null CCList is refused with NullPointerException; callers that need to write null must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, list: CCList?) {
        if (list == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("ccs")
        nullableListOfStringAdapter.toJson(writer, list.ccs)

        writer.endObject()
    }
}
