/*
 * Converts AliasFromEntity objects to and from JSON with Moshi, where all four fields are required
 * and non-null. fromJson collects values into nullable locals while scanning keys, then checks
 * each one while building the object; toJson writes the four fields in declaration order.
 * isMainAccount is computed, so this adapter neither reads nor writes it.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AliasFromEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<AliasFromEntity>() {

    private val options: JsonReader.Options =
         JsonReader.Options.of("fromDisplayName", "fromEmail", "fromType", "fromAliasType")

    
    /**
     * This one string adapter serves both fromDisplayName and fromEmail.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fromDisplayName")
    
    /**
     * Uses the primitive int type, so values are read as plain JSON numbers into Int.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "fromType")

    override fun fromJson(reader: JsonReader): AliasFromEntity {
        var fromDisplayName: String? = null
        var fromEmail: String? = null
        var fromType: Int? = null
        var fromAliasType: Int? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each of these four branches throws on an explicit JSON null, and a repeated key
                // keeps the last value read.
                0 -> fromDisplayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromDisplayName", "fromDisplayName", reader)
                1 -> fromEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromEmail", "fromEmail", reader)
                2 -> fromType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromType", "fromType", reader)
                3 -> fromAliasType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromAliasType", "fromAliasType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The fields are checked in order, so when both fromDisplayName and fromEmail are missing,
        // the error names fromDisplayName.
        return AliasFromEntity(
            fromDisplayName = fromDisplayName ?: throw Util.missingProperty("fromDisplayName", "fromDisplayName", reader),
            fromEmail = fromEmail ?: throw Util.missingProperty("fromEmail", "fromEmail", reader),
            fromType = fromType ?: throw Util.missingProperty("fromType", "fromType", reader),
            fromAliasType = fromAliasType ?: throw Util.missingProperty("fromAliasType", "fromAliasType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AliasFromEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("fromDisplayName")
        stringAdapter.toJson(writer, value_.fromDisplayName)
        writer.name("fromEmail")
        stringAdapter.toJson(writer, value_.fromEmail)
        writer.name("fromType")
        intAdapter.toJson(writer, value_.fromType)
        writer.name("fromAliasType")
        intAdapter.toJson(writer, value_.fromAliasType)
        writer.endObject()
    }

    /**
     * 37 is the exact length: 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("AliasFromEntity").append(')')
        }
}
