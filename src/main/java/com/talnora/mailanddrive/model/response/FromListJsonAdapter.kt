/*
 * Reads and writes FromList as a JSON object whose one required key, "froms", holds an array of
 * strings.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import sc.Util

class FromListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FromList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("froms")

    /**
     * The parameterized List<String> type lets Moshi supply an adapter that decodes each array
     * element as a String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "froms")

    /**
     * 30 = 21 characters for the prefix, 8 for "FromList" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("FromList").append(')')
    }

    /**
     * The loop accepts "froms" anywhere in the object and skips every other key. JSON null for
     * "froms" fails at once via Util.unexpectedNull, and an absent "froms" fails after endObject
     * via Util.missingProperty.
     */
    override fun fromJson(reader: JsonReader): FromList {
        var froms: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> froms = this.listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("froms", "froms", reader)
            }
        }
        reader.endObject()
        return FromList(
                froms = froms ?: throw Util.missingProperty("froms", "froms", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null, and the single key is always written.
     */
    override fun toJson(writer: JsonWriter, value: FromList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("froms")
        this.listOfStringAdapter.toJson(writer, value.froms)
        writer.endObject()
    }
}
