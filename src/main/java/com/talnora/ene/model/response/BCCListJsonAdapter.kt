/*
 * Reads and writes BCCList through a list-of-strings adapter obtained from Moshi for the single
 * key "ccis". Unknown keys are skipped, and a missing or null "ccis" leaves bccs null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class BCCListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BCCList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ccis")

    /**
     * The parameterized type List<String> is built at runtime because the element type is erased
     * on the JVM.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "bccs")

    override fun toString(): String = "GeneratedJsonAdapter(BCCList)"

    override fun fromJson(reader: JsonReader): BCCList {
        var bccs: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "ccis" key replaces the earlier list.
                0 -> bccs = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BCCList(
            bccs = bccs
        )
    }

    override fun toJson(writer: JsonWriter, value: BCCList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null list is emitted depends on the writer's serializeNulls setting.
        writer.name("ccis")
        nullableListOfStringAdapter.toJson(writer, value.bccs)
        writer.endObject()
    }
}
