/*
 * Reads and writes AliasFromListEntity as JSON with Moshi, covering the constructor field fromList
 * and the inherited status. fromJson builds the object from fromList alone and then assigns status
 * to it; toJson writes both keys.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AliasFromListEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<AliasFromListEntity>() {

    private val options: JsonReader.Options =
         JsonReader.Options.of("fromList", "status")

    
    private val nullableAliasesFromEntityAdapter = moshi.adapter<AliasesFromEntity?>(AliasesFromEntity::class.java, emptySet(), "fromList")
    
    private val statusEntityAdapter = moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): AliasFromListEntity {
        var fromList: AliasesFromEntity? = null
        var status: StatusEntity? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null or absent fromList is allowed and leaves the field null.
                0 -> fromList = nullableAliasesFromEntityAdapter.fromJson(reader)
                // status may be absent but not an explicit JSON null.
                1 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = AliasFromListEntity(
            fromList = fromList
        )

        // When status was not in the JSON, the value from BaseResponseEntity's construction stays.
        result.status = status ?: result.status
        return result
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

    /**
     * 41 is the exact length: 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("AliasFromListEntity").append(')')
        }
}
