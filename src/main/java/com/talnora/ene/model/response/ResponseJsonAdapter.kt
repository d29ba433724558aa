/*
 * Converts Response to and from JSON with three keys: externalAccountList, fromList and status,
 * each handled by its own delegate adapter. fromJson collects values into locals while scanning
 * the keys in any order. It then builds Response from the two constructor fields and assigns
 * status afterwards, because status is a property outside the constructor. toJson writes all three
 * keys in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Response>() {
    private val options: JsonReader.Options = JsonReader.Options.of("externalAccountList", "fromList", "status")
    private val externalAccountListAdapter: JsonAdapter<ExternalAccountList> =
            moshi.adapter(ExternalAccountList::class.java, emptySet(), "externalAccountList")
    private val nullableFromListExternalAccountsAdapter: JsonAdapter<FromListExternalAccounts?> =
            moshi.adapter(FromListExternalAccounts::class.java, emptySet(), "fromList")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
            moshi.adapter(StatusEntity::class.java, emptySet(), "status")
    override fun fromJson(reader: JsonReader): Response {
        reader.beginObject()
        var externalAccountList: ExternalAccountList? = null
        var fromList: FromListExternalAccounts? = null
        var status: StatusEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // This field is required: an explicit null throws here, and a missing key throws
                // when the object is built.
                0 -> externalAccountList = externalAccountListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalAccountList", "externalAccountList", reader)
                // This field is nullable, so a JSON null and a missing key both give null.
                1 -> fromList = nullableFromListExternalAccountsAdapter.fromJson(reader)
                // status rejects a JSON null but may be absent.
                2 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Response(
                externalAccountList = externalAccountList ?: throw Util.missingProperty("externalAccountList", "externalAccountList", reader),
                fromList = fromList
        ).apply {
            // A missing status keeps the value the base entity already holds instead of
            // overwriting it with null.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalAccountList")
        externalAccountListAdapter.toJson(writer, value_.externalAccountList)
        writer.name("fromList")
        // A null fromList is written as an explicit null value.
        nullableFromListExternalAccountsAdapter.toJson(writer, value_.fromList)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Response").append(')')
    }
}
