/*
 * Reads and writes AliasFromEntity as a flat JSON object with two string keys and two integer
 * keys. One string adapter and one primitive-int adapter from the supplied Moshi are shared across
 * the matching fields. fromJson accepts keys in any order and rejects a JSON null for any field as
 * it is read. After the object ends, it rejects any absent key. toJson writes the four keys in
 * declaration order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AliasFromEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AliasFromEntity>() {
    /**
     * Indices 0 to 3 here are the selectName results that fromJson matches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("fromDisplayName", "fromEmail", "fromType", "fromAliasType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fromDisplayName")
    /**
     * The primitive int class is requested to match the non-null Int fields; the !! holds because
     * Int has a primitive type on the JVM.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "fromType")

    /**
     * 37 = the 21-character prefix + the 15-character "AliasFromEntity" + ')'.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AliasFromEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): AliasFromEntity {
        var fromDisplayName: String? = null
        var fromEmail: String? = null
        var fromType: Int? = null
        var fromAliasType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fromDisplayName = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("fromDisplayName", "fromDisplayName", reader)
                1 -> fromEmail = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("fromEmail", "fromEmail", reader)
                // For example, {"fromType": null} throws here even when fromAliasType is valid.
                2 -> fromType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "fromType", "fromType", reader
                )
                3 -> fromAliasType = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("fromAliasType", "fromAliasType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in the order fromDisplayName, fromEmail, fromType,
        // fromAliasType. Each throw names its own key, so only the first absent one is reported.
        return AliasFromEntity(
            fromDisplayName = fromDisplayName ?: throw Util.missingProperty(
                "fromDisplayName", "fromDisplayName", reader
            ),
            fromEmail = fromEmail ?: throw Util.missingProperty("fromEmail", "fromEmail", reader),
            fromType = fromType ?: throw Util.missingProperty("fromType", "fromType", reader),
            fromAliasType = fromAliasType ?: throw Util.missingProperty("fromAliasType",
                "fromAliasType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, entity: AliasFromEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fromDisplayName")
        stringAdapter.toJson(writer, entity.fromDisplayName)
        writer.name("fromEmail")
        stringAdapter.toJson(writer, entity.fromEmail)
        writer.name("fromType")
        intAdapter.toJson(writer, entity.fromType)
        writer.name("fromAliasType")
        intAdapter.toJson(writer, entity.fromAliasType)
        writer.endObject()
    }
}
