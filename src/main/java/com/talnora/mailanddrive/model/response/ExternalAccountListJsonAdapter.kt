/*
 * Converts ExternalAccountList to and from a JSON object with the single key externalAccount. The
 * list itself goes through an element adapter fetched from Moshi once, at construction. Reading
 * fills one local and then builds the data class, and writing emits the same key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExternalAccountListJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalAccountList>() {
    /**
     * selectName returns 0 for externalAccount and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("externalAccount")

    private val listOfExternalAccountAdapter: JsonAdapter<List<ExternalAccount>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ExternalAccount::class.java), emptySet(),
            "externalAccount")

    /**
     * Capacity 41 fits the result exactly: 21 prefix chars, 19 for the class name, and one closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(41).append("GeneratedJsonAdapter(")
        .append("ExternalAccountList").append(')').toString()

    override fun fromJson(reader: JsonReader): ExternalAccountList {
        reader.beginObject()
        var externalAccount: List<ExternalAccount>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws, and a repeated key overwrites the earlier list.
                0 -> externalAccount =
                    listOfExternalAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalAccount",
                        "externalAccount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped whole, so extra fields don't fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, the local is still null, so this throws instead of building
        // an object.
        return ExternalAccountList(
                externalAccount ?: throw Util.missingProperty("externalAccount", "externalAccount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExternalAccountList?) {
        if (value == null) {
            // Null is rejected here; callers that need null output must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalAccount")
        listOfExternalAccountAdapter.toJson(writer, value.externalAccount)
        writer.endObject()
    }
}
