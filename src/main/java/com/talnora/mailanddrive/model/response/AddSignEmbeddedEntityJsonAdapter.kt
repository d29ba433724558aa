/*
 * Converts AddSignEmbeddedEntity to and from a JSON object with four keys, each handled by its own
 * adapter from the supplied Moshi. fromJson collects values into locals as keys arrive in any
 * order. It then calls the constructor with the first three and assigns status afterwards, because
 * status is not a constructor parameter. toJson writes all four keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AddSignEmbeddedEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddSignEmbeddedEntity>() {
    /**
     * Positions in this list are the indices that selectName returns and that the when branches in
     * fromJson match on. Reordering the keys means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("signEmbedded", "contentIdTmpList", "contentIdTmpSave", "status")
    private val signEmbeddedEntityAdapter: JsonAdapter<SignEmbeddedEntity> =
        moshi.adapter(SignEmbeddedEntity::class.java, emptySet(), "signEmbedded")
    private val nullableContentIdTmpListEntityAdapter: JsonAdapter<ContentIdTmpListEntity> =
        moshi.adapter(
            ContentIdTmpListEntity::class.java, emptySet(),
            "contentIdTmpList"
        )
    private val nullableContentIdTmpSaveEntityAdapter: JsonAdapter<ContentIdTmpSaveEntity> =
        moshi.adapter(
            ContentIdTmpSaveEntity::class.java, emptySet(),
            "contentIdTmpSave"
        )
    private val statusEntityAdapter: JsonAdapter<com.talnora.mailanddrive.model.response.StatusEntity> =
        moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    /**
     * 43 = 21 for the prefix + 21 for "AddSignEmbeddedEntity" + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AddSignEmbeddedEntity")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AddSignEmbeddedEntity {
        var signEmbedded: SignEmbeddedEntity? = null
        var contentIdTmpList: ContentIdTmpListEntity? = null
        var contentIdTmpSave: ContentIdTmpSaveEntity? = null
        var status: StatusEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // signEmbedded is required, so a JSON null fails here immediately instead of at
                // the missing-property check below.
                0 -> signEmbedded = signEmbeddedEntityAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("signEmbedded", "signEmbedded", reader)
                // The two nullable fields accept JSON null and simply stay null when their key is
                // absent.
                1 -> contentIdTmpList = nullableContentIdTmpListEntityAdapter.fromJson(reader)
                2 -> contentIdTmpSave =
                    nullableContentIdTmpSaveEntityAdapter.fromJson(reader)
                // status may not be null when present, but it may be absent; see the apply block
                // below.
                3 -> status =
                    statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddSignEmbeddedEntity(
            signEmbedded = signEmbedded ?: throw Util.missingProperty(
                "signEmbedded",
                "signEmbedded", reader
            ),
            contentIdTmpList = contentIdTmpList,
            contentIdTmpSave = contentIdTmpSave
        ).apply {
            // When the JSON had no status key, the local is null and the value the object already
            // holds is kept, so a missing status does not fail the parse.
            this.status = status ?: this.status
        }
    }

    override fun toJson(writer: JsonWriter, entity: AddSignEmbeddedEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("signEmbedded")
        signEmbeddedEntityAdapter.toJson(writer, entity.signEmbedded)
        writer.name("contentIdTmpList")
        nullableContentIdTmpListEntityAdapter.toJson(writer, entity.contentIdTmpList)
        writer.name("contentIdTmpSave")
        nullableContentIdTmpSaveEntityAdapter.toJson(writer, entity.contentIdTmpSave)
        // Every key, including the nullable ones, is named without a check. What a null value
        // turns into is left to the adapter and the writer.
        writer.name("status")
        statusEntityAdapter.toJson(writer, entity.status)
        writer.endObject()
    }
}
