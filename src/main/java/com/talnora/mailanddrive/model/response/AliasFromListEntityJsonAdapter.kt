/*
 * Converts AliasFromListEntity to and from a JSON object with the keys fromList and status,
 * handing each value to an adapter obtained from the Moshi instance. Reading builds the object
 * from fromList alone and sets status afterwards, while writing always emits both keys in that
 * order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AliasFromListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AliasFromListEntity>() {

    /**
     * Index order here drives the when branches below: fromList is 0, status is 1, and any other
     * key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fromList", "status")
    private val nullableAliasesFromEntityAdapter =
        moshi.adapter(AliasesFromEntity::class.java, emptySet(), "fromList")
    private val statusEntityAdapter = moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AliasFromListEntity)"
    }

    override fun fromJson(reader: JsonReader): AliasFromListEntity {
        reader.beginObject()
        var fromList: AliasesFromEntity? = null
        var status: StatusEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is accepted here and leaves fromList null.
                0 -> fromList = nullableAliasesFromEntityAdapter.fromJson(reader)
                // Unlike fromList, an explicit null status is rejected as soon as it is read.
                1 -> status = statusEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // status is not a constructor parameter, so it is assigned on the new object after
        // construction.
        return AliasFromListEntity(fromList).apply {
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: AliasFromListEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fromList")
        nullableAliasesFromEntityAdapter.toJson(writer, value_.fromList)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
