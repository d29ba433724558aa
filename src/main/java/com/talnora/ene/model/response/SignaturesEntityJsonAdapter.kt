/*
 * Reads and writes SignaturesEntity as a JSON object whose single key, signature, holds an array.
 * Element conversion is delegated to a List<SignatureEntity> adapter from Moshi. fromJson skips
 * unknown keys and fails when signature is null or absent, while toJson rejects a null entity with
 * NullPointerException.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SignaturesEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignaturesEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("signature")

    /**
     * The parameterized List type lets Moshi build a list adapter that applies the SignatureEntity
     * adapter to each element.
     */
    private val listOfSignatureEntityAdapter: JsonAdapter<List<SignatureEntity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SignatureEntity::class.java),
            kotlin.collections.emptySet(),
            "signature",
        )

    override fun toJson(
        writer: JsonWriter,
        value_: SignaturesEntity?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("signature")
        listOfSignatureEntityAdapter.toJson(writer, value_.signature)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignaturesEntity {
        var signature: List<SignatureEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here, while an absent key fails at construction
                    // through missingProperty. An empty array is accepted and yields an empty
                    // list.
                    signature = listOfSignatureEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignaturesEntity(
            signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
        )
    }

    /**
     * The capacity of 38 is 21 for the prefix, 16 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("SignaturesEntity").append(')')
        }
}
