/*
 * Converts MoveMailsResponseEntity to and from a JSON object with the keys newId, folderInfos,
 * operationInfos and status. The first three map to constructor parameters and accept JSON null.
 * Status is not a constructor parameter, so it is assigned to the inherited property after the
 * object is built. Nested values are delegated to adapters that are fetched from Moshi once, when
 * this adapter is created.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [MoveMailsResponseEntity] JsonAdapter
 */
class MoveMailsResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MoveMailsResponseEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("newId", "folderInfos", "operationInfos", "status")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "newId")
    private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> = moshi.adapter(
        FoldersListEntity::class.java, emptySet(), "folderInfos"
    )
    private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> =
        moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")
    private val statusEntityAdapter: JsonAdapter<StatusEntity?> =
        moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): MoveMailsResponseEntity {
        var newId: String? = null
        var folderInfos: FoldersListEntity? = null
        var operationInfos: OperationInfos? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> newId = nullableStringAdapter.fromJson(reader)
                1 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)
                2 -> operationInfos = nullableOperationInfosAdapter.fromJson(reader)
                // Status may be absent but not explicitly null: a JSON null throws here, while a
                // missing key just leaves the local null.
                3 -> status =
                    statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MoveMailsResponseEntity(
            newId = newId,
            folderInfos = folderInfos,
            operationInfos = operationInfos
        ).also {
            // When the status key was absent, the value set by BaseResponseEntity is kept; it is
            // replaced only when one was read.
            it.status = status ?: it.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: MoveMailsResponseEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written in a fixed order. Null fields go through the nullable
        // adapters, so how they appear depends on the writer's null settings.
        writer.beginObject()
        writer.name("newId")
        nullableStringAdapter.toJson(writer, value_.newId)
        writer.name("folderInfos")
        nullableFoldersListEntityAdapter.toJson(writer, value_.folderInfos)
        writer.name("operationInfos")
        nullableOperationInfosAdapter.toJson(writer, value_.operationInfos)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MoveMailsResponseEntity").append(')')
    }
}
