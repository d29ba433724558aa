/*
 * Reads and writes FromListExternalAccounts as a JSON object with one required "from" array, and
 * hands each element to whatever adapter Moshi supplies for From.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import sc.Util

class FromListExternalAccountsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FromListExternalAccounts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("from")

    /**
     * Types.newParameterizedType builds the full List<From> type, so Moshi resolves an adapter for
     * the element type rather than for a raw List.
     */
    private val listOfFromAdapter: JsonAdapter<List<From>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, From::class.java), emptySet(), "from")

    /**
     * 46 = 21 characters for "GeneratedJsonAdapter(", 24 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FromListExternalAccounts").append(')')
    }

    /**
     * Unknown keys are skipped, and a repeated "from" keeps its last value. A "from" set to JSON
     * null throws Util.unexpectedNull inside the loop, while a missing "from" throws
     * Util.missingProperty only after the object is closed.
     */
    override fun fromJson(reader: JsonReader): FromListExternalAccounts {
        var from: List<From>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            -1 -> { // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> from = this.listOfFromAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("from", "from", reader)
            }
        }
        reader.endObject()
        return FromListExternalAccounts(
            from = from ?: throw Util.missingProperty("from", "from", reader)
        )
    }

    /**
     * A null value throws, and for a non-null value the single "from" key is always written.
     */
    override fun toJson(writer: JsonWriter, value: FromListExternalAccounts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        this.listOfFromAdapter.toJson(writer, value.from)
        writer.endObject()
    }
}
