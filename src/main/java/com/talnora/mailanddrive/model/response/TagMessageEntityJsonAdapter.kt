/*
 * Reads and writes TagMessageEntity, passing operationInfos to the constructor and setting the
 * inherited status afterwards. Unknown keys are skipped. operationInfos may be null or absent,
 * while status may be absent but not null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TagMessageEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<TagMessageEntity>() {

    /**
     * Index 0 is operationInfos and index 1 is status, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("operationInfos", "status")
    private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> =
        moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")
    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
        moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): TagMessageEntity {
        var operationInfos: OperationInfos? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> operationInfos = nullableOperationInfosAdapter.fromJson(reader)
                // An explicit JSON null for status throws; only a missing key leaves status unset.
                1 -> status = statusEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()

        // The constructor has no status parameter, so status is assigned after construction and
        // falls back to the value the base class already holds.
        val tagMessageEntity = TagMessageEntity(
            operationInfos = operationInfos
        )
        // keep the default status when none was read
        tagMessageEntity.status = status ?: tagMessageEntity.status
        return tagMessageEntity
    }

    override fun toJson(writer: JsonWriter, value_: TagMessageEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("operationInfos")
        nullableOperationInfosAdapter.toJson(writer, value_.operationInfos)
        writer.name("status")
        // Status is written whatever it holds, including the base default when the JSON had none.
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TagMessageEntity)"
}
