/*
 * Reads and writes SignalAsSpamOrPhishingEntity as a JSON object with six keys: the five nullable
 * constructor fields and the inherited status. One Moshi adapter per value type is fetched at
 * construction and shared by fields of that type, so both counters use the Int adapter and both
 * text fields use the String adapter. Writing always emits all six keys, with nulls written as
 * JSON null. Reading collects values into locals, builds the entity from the five fields, then
 * assigns status afterwards because it is not a constructor parameter.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class SignalAsSpamOrPhishingEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SignalAsSpamOrPhishingEntity>() {
    /**
     * The key order fixes the indices 0 to 5 that selectName returns in fromJson; reordering these
     * names requires changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("totalMailToSignal", "totalMailSendToVadeRetroSuccess", "newId", "folderDestFunctionalName", "operationInfos", "status")
    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null maps to a
     * Kotlin null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "totalMailToSignal")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "newId")

    private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> =
        moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun toJson(writer: JsonWriter, value_: SignalAsSpamOrPhishingEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalMailToSignal")
        this.nullableIntAdapter.toJson(writer, value_.totalMailToSignal)
        writer.name("totalMailSendToVadeRetroSuccess")
        this.nullableIntAdapter.toJson(writer, value_.totalMailSendToVadeRetroSuccess)
        writer.name("newId")
        this.nullableStringAdapter.toJson(writer, value_.newId)
        writer.name("folderDestFunctionalName")
        this.nullableStringAdapter.toJson(writer, value_.folderDestFunctionalName)
        writer.name("operationInfos")
        this.nullableOperationInfosAdapter.toJson(writer, value_.operationInfos)
        writer.name("status")
        this.statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SignalAsSpamOrPhishingEntity {
        reader.beginObject()
        var status: StatusEntity? = null
        var totalMailToSignal: Int? = null
        var totalMailSendToVadeRetroSuccess: Int? = null
        var newId: String? = null
        var folderDestFunctionalName: String? = null
        var operationInfos: OperationInfos? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    totalMailToSignal = this.nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    totalMailSendToVadeRetroSuccess = this.nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    newId = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    folderDestFunctionalName = this.nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    operationInfos = this.nullableOperationInfosAdapter.fromJson(reader)
                }
                5 -> {
                    status = this.statusEntityAdapter.fromJson(reader)
                    // Status is the only field for which an explicit JSON null is an error; the
                    // other five accept null.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                -1 -> {
                    // Unrecognised keys are skipped with their values, so the object still parses
                    // when extra fields are present.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignalAsSpamOrPhishingEntity(
                totalMailToSignal,
                totalMailSendToVadeRetroSuccess,
                newId,
                folderDestFunctionalName,
                operationInfos,
        ).apply {
            // If status was absent from the JSON, the value the entity received at construction is
            // kept rather than overwritten with null.
            this.status = status ?: this.status
        }
    }

    override fun toString(): String {
        return StringBuilder(50).apply {
            append("GeneratedJsonAdapter(").append("SignalAsSpamOrPhishingEntity").append(')')
        }.toString()
    }
}
