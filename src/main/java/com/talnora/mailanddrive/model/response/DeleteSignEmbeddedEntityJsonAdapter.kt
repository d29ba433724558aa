/*
 * Reads and writes DeleteSignEmbeddedEntity JSON through Moshi, handing each of the three known
 * fields to a nested adapter fetched once in the constructor. Reading matches each object name
 * against the options table, skips unknown names, builds the entity from the two contentId fields,
 * and sets status afterwards. Writing emits all three names in a fixed order, nulls included.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteSignEmbeddedEntityJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteSignEmbeddedEntity>() {
    /**
     * The index order here drives the when branches in fromJson: 0 is contentIdTmpList, 1 is
     * contentIdTmpSave and 2 is status, while selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentIdTmpList", "contentIdTmpSave", "status")

    private val nullableContentIdTmpListEntityAdapter: JsonAdapter<ContentIdTmpListEntity?> = moshi.adapter<ContentIdTmpListEntity?>(ContentIdTmpListEntity::class.java, emptySet<Annotation?>(), "contentIdTmpList")

    private val nullableContentIdTmpSaveEntityAdapter: JsonAdapter<ContentIdTmpSaveEntity?> = moshi.adapter<ContentIdTmpSaveEntity?>(ContentIdTmpSaveEntity::class.java, emptySet<Annotation?>(), "contentIdTmpSave")

    private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter<StatusEntity>(StatusEntity::class.java, emptySet<Annotation?>(), "status")

    override fun fromJson(reader: JsonReader): DeleteSignEmbeddedEntity {
        var contentIdTmpList: ContentIdTmpListEntity? = null
        var contentIdTmpSave: ContentIdTmpSaveEntity? = null
        var status: StatusEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentIdTmpList = nullableContentIdTmpListEntityAdapter.fromJson(reader)
                1 -> contentIdTmpSave = nullableContentIdTmpSaveEntityAdapter.fromJson(reader)
                // A JSON null for status throws, but an absent status key is allowed and is
                // handled after the loop.
                2 -> status = statusEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = DeleteSignEmbeddedEntity(
            contentIdTmpList = contentIdTmpList,
            contentIdTmpSave = contentIdTmpSave
        )
        // status is not a constructor parameter, so it is assigned after construction; when the
        // JSON had no status key, the value the entity already holds is kept.
        result.status = status ?: result.status
        return result
    }

    override fun toJson(writer: JsonWriter, value: DeleteSignEmbeddedEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contentIdTmpList")
        nullableContentIdTmpListEntityAdapter.toJson(writer, value.contentIdTmpList)
        writer.name("contentIdTmpSave")
        nullableContentIdTmpSaveEntityAdapter.toJson(writer, value.contentIdTmpSave)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("DeleteSignEmbeddedEntity").append(')')
        }
    }
}
