/*
 * Maps TagMessageEntity to and from a JSON object with the keys operationInfos and status. The
 * constructor takes only operationInfos, so status is set on the new object afterwards; toJson
 * writes both keys in that order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * generated json adapter for tagMessageEntity
 */
class TagMessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TagMessageEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("operationInfos", "status")

    /**
     * Nullable adapter, so a JSON null and a missing operationInfos both yield an entity whose
     * operationInfos is null.
     */
    private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> = moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): TagMessageEntity {
        var operationInfos: OperationInfos? = null
        var status: StatusEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    operationInfos = nullableOperationInfosAdapter.fromJson(reader)
                // status may be absent, but an explicit JSON null throws.
                1 ->
                    status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops an unknown key's whole value, nested objects and arrays
                    // included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TagMessageEntity(
                operationInfos = operationInfos
        ).apply {
            // When status was absent, the property keeps the value it had after construction
            // instead of being overwritten with null.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, value_: TagMessageEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("operationInfos")
        nullableOperationInfosAdapter.toJson(writer, value_.operationInfos)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(38)
            .append("GeneratedJsonAdapter(").append("TagMessageEntity").append(')')
            .toString()
}
