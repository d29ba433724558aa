/*
 * Maps AliasesFromEntity to a JSON object with one from array, using a list adapter built for
 * List<AliasFromEntity> so that each element goes through that type's adapter. The array is
 * required: a missing or null value throws, while an empty array gives an empty list.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import sc.Util

class AliasesFromEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AliasesFromEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("from")
    /**
     * Types.newParameterizedType keeps the element type, which a plain List class would lose.
     */
    private val listOfAliasFromEntityAdapter = moshi.adapter<List<AliasFromEntity>>(
        Types.newParameterizedType(List::class.java, AliasFromEntity::class.java), emptySet(), "from"
    )

    override fun fromJson(reader: JsonReader): AliasesFromEntity {
        reader.beginObject()
        var from: List<AliasFromEntity>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> from = listOfAliasFromEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("from", "from", reader)
                -1 -> {
                    // The name and value of an unknown key are skipped together, so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AliasesFromEntity(
            from ?: throw Util.missingProperty("from", "from", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AliasesFromEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        listOfAliasFromEntityAdapter.toJson(writer, value_.from)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AliasesFromEntity)"
    }
}
