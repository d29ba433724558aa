/*
 * Maps Response to and from a JSON object with the keys externalAccountList, fromList and status,
 * each handled by its own adapter from the Moshi instance. fromJson gathers the values into
 * locals. It then builds Response through its constructor and assigns status afterwards, because
 * status is not a constructor parameter. externalAccountList is required. fromList may be absent
 * or null. status may be absent but not null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Response>() {
    /**
     * Order matters: selectName returns 0, 1 or 2 for these keys in this order, and the when
     * branches below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("externalAccountList", "fromList", "status")

    private val externalAccountListAdapter: JsonAdapter<ExternalAccountList> =
            moshi.adapter(ExternalAccountList::class.java, emptySet(), "externalAccountList")

    private val nullableFromListExternalAccountsAdapter: JsonAdapter<FromListExternalAccounts?> =
            moshi.adapter(FromListExternalAccounts::class.java, emptySet(), "fromList")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
            moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Response").append(')')
    }

    override fun fromJson(reader: JsonReader): Response {
        reader.beginObject()
        var _externalAccountList: ExternalAccountList? = null
        var _fromListExternalAccounts: FromListExternalAccounts? = null
        // Held apart from the constructor arguments because Response is built with only two
        // parameters and status is set afterwards.
        var _statusEntity: StatusEntity? = null
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _externalAccountList = externalAccountListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("externalAccountList", "externalAccountList", reader)
                }
                // For this nullable field, a JSON null and an absent key both leave fromList null.
                1 -> _fromListExternalAccounts = nullableFromListExternalAccountsAdapter.fromJson(reader)
                2 -> {
                    // An explicit null status throws, yet leaving status out is allowed.
                    _statusEntity = statusEntityAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("status", "status", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Response(
            externalAccountList = _externalAccountList ?:
                    throw Util.missingProperty("externalAccountList", "externalAccountList", reader),
            fromList = _fromListExternalAccounts)
            .apply {
                // status is assigned only when it was read, so an absent key keeps the value the
                // base class gives it.
                if (_statusEntity != null) {
                    status = _statusEntity
                }
            }
    }

    override fun toJson(writer: JsonWriter, response: Response?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalAccountList")
        externalAccountListAdapter.toJson(writer, response.externalAccountList)
        writer.name("fromList")
        nullableFromListExternalAccountsAdapter.toJson(writer, response.fromList)
        writer.name("status")
        // All three keys are written in fixed order, whichever of them were present when the
        // object was read.
        statusEntityAdapter.toJson(writer, response.status)
        writer.endObject()
    }
}
