/*
 * Maps SignaturesListEntity to and from a JSON object with the keys signatureList and status.
 * signatureList is passed to the constructor. status is not a constructor parameter, so it is
 * assigned to the new instance afterwards. When reading, signatureList may be null or absent, and
 * status may be absent but must not be null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignaturesListEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignaturesListEntity>() {
    /**
     * Indexes 0 and 1 here correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("signatureList", "status")

    private val nullableSignaturesEntityAdapter: JsonAdapter<SignaturesEntity?> =
        moshi.adapter(
            SignaturesEntity::class.java,
            kotlin.collections.emptySet(),
            "signatureList",
        )

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter(
            StatusEntity::class.java,
            kotlin.collections.emptySet(),
            "status",
        )

    override fun toJson(
        writer: JsonWriter,
        value_: SignaturesListEntity?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("signatureList")
        nullableSignaturesEntityAdapter.toJson(writer, value_.signatureList)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignaturesListEntity {
        var signatureList: SignaturesEntity? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Both a JSON null and a missing key leave signatureList null without raising
                    // any error.
                    signatureList = nullableSignaturesEntityAdapter.fromJson(reader)
                }
                1 -> {
                    // Unlike signatureList, status rejects an explicit null with unexpectedNull.
                    status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignaturesListEntity(
            signatureList = signatureList,
        ).apply {
            // If status was absent, the property keeps the value the new instance already held, so
            // a missing key raises no error.
            this.status = status ?: this.status
        }
    }

    /**
     * The capacity of 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("SignaturesListEntity").append(')')
        }
}
