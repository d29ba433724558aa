/*
 * Reads and writes ExternalAccountList as a JSON object whose single "externalAccount" property
 * holds an array, passing that array to a Moshi adapter for List<ExternalAccount> that is resolved
 * once, at construction. Unknown names are skipped while reading. The key must be present and
 * non-null, otherwise missingProperty or unexpectedNull is thrown.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExternalAccountListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExternalAccountList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("externalAccount")

    /**
     * Types.newParameterizedType supplies the generic List<ExternalAccount> type, which a plain
     * class literal cannot express because of erasure; each element is then decoded by whatever
     * adapter the Moshi instance has for ExternalAccount.
     */
    private val listOfExternalAccountAdapter: JsonAdapter<List<ExternalAccount>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ExternalAccount::class.java), emptySet(),
            "externalAccount")

    override fun fromJson(reader: JsonReader): ExternalAccountList {
        var externalAccount: List<ExternalAccount>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> externalAccount = this.listOfExternalAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalAccount", "externalAccount", reader)
            }
        }
        reader.endObject()
        return ExternalAccountList(
            externalAccount ?: throw Util.missingProperty("externalAccount", "externalAccount",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExternalAccountList?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalAccount")
        this.listOfExternalAccountAdapter.toJson(writer, value_.externalAccount)
        writer.endObject()
    }

    /**
     * 41 is 21 + 19 + 1, the exact length of "GeneratedJsonAdapter(ExternalAccountList)".
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("ExternalAccountList")
        append(')')
    }
}
