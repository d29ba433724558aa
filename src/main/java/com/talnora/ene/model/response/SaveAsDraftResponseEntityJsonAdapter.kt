/*
 * Converts SaveAsDraftResponseEntity to and from JSON with the keys "id", "folderInfos" and
 * "status". The id and folder info go through nullable adapters and are passed to the constructor.
 * The status is not a constructor parameter, so it is assigned after construction. Unknown keys
 * are skipped.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SaveAsDraftResponseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveAsDraftResponseEntity>() {
    /**
     * The index order here, id 0, folderInfos 1 and status 2, must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "folderInfos", "status")

    private val nullableMailIdAdapter: JsonAdapter<MailId?> =
        moshi.adapter(MailId::class.java, emptySet(), "id")

    private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
        moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

    /**
     * This adapter is non-nullable, so fromJson rejects a JSON null status, and toJson passes the
     * current status straight to it.
     */
    private val statusEntityAdapter:
            JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
        emptySet(), "status")

    override fun toJson(writer: JsonWriter, value_: SaveAsDraftResponseEntity?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        nullableMailIdAdapter.toJson(writer, value_.id)
        writer.name("folderInfos")
        nullableFoldersListEntityAdapter.toJson(writer, value_.folderInfos)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SaveAsDraftResponseEntity {
        var id: MailId? = null
        var folderInfos: FoldersListEntity? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableMailIdAdapter.fromJson(reader)
                1 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)
                // A present but null status fails immediately with an error that names "status".
                2 -> status = statusEntityAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("status", "status",
                                            reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SaveAsDraftResponseEntity(
            id = id,
            folderInfos = folderInfos
        ).apply {
            // When the key was absent the local is still null, so the instance keeps whatever
            // status it got at construction instead of being overwritten.
            this.status = status?.let  {
                it
            } ?: this.status
        }
    }

    override fun toString(): String {
        return buildString(47){
            append("GeneratedJsonAdapter(").append("SaveAsDraftResponseEntity").append(')')
        }
    }
}
