/*
 * Converts FolderEntity to and from a JSON object with four folder lists, a separator string and a
 * status object. fromJson reads members in any order into locals, decoding all four lists through
 * one shared List<Folder> adapter and skipping unknown names. It then constructs the entity from
 * the five constructor values and copies status onto it afterwards, because status is not a
 * constructor parameter. toJson writes all six members in a fixed order.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 *  {
 * "folderSystem":[Object]
 * "folderUser":[Object]
 * "folderDedicated":[Object]
 * "folderVirtual":[Object]
 * "folderSeparator":String
 * "status":Object
 *  }
 *```
 *
 */
class FolderEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FolderEntity>() {
    /**
     * selectName returns a name's index in this list, and the when branches in fromJson rely on
     * these exact indices: 0 to 3 are the lists, 4 the separator, 5 status. Reordering the list
     * requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("folderSystem", "folderUser", "folderDedicated", "folderVirtual", "folderSeparator", "status")
    /**
     * This one parameterized List<Folder> adapter is reused for folderSystem, folderUser,
     * folderDedicated and folderVirtual.
     */
    private val nullableListOfFolderAdapter: JsonAdapter<List<Folder>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Folder::class.java),
                    emptySet(), "folderSystem")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "folderSeparator")
    /**
     * Typed non-null, so fromJson treats a JSON null status as an error instead of storing it.
     */
    private val statusEntityAdapter: JsonAdapter<StatusEntity> =
            moshi.adapter(StatusEntity::class.java, emptySet(), "status")

    /**
     * All locals start null, so any member absent from the JSON simply stays null. No member is
     * required.
     */
    override fun fromJson(reader: JsonReader): FolderEntity {
        var status : StatusEntity? = null
        var folderSystem : List<Folder>? = null
        var folderUser : List<Folder>? = null
        var folderDedicated : List<Folder>? = null
        var folderVirtual  : List<Folder>? = null
        var folderSeparator : String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null list and a missing list both end up as null, which the FolderEntity
                // constructor accepts.
                0 -> folderSystem = nullableListOfFolderAdapter.fromJson(reader)
                1 -> folderUser = nullableListOfFolderAdapter.fromJson(reader)
                2 -> folderDedicated = nullableListOfFolderAdapter.fromJson(reader)
                3 -> folderVirtual = nullableListOfFolderAdapter.fromJson(reader)
                4 -> folderSeparator = nullableStringAdapter.fromJson(reader)
                // status may be absent but not an explicit null. For example, {"status":null}
                // throws unexpectedNull, while an object without "status" falls through to keep
                // the inherited value.
                5 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value advances past the entire unknown
                    // member, whatever its nesting.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FolderEntity(folderSystem, folderUser, folderDedicated, folderVirtual, folderSeparator).apply {
            // The Elvis fallback keeps the status BaseResponseEntity already holds when the JSON
            // had none, instead of overwriting it with null.
            this.status = status ?: this.status
        }
    }

    /**
     * Members are written in the order of these calls. Null lists or separator go through
     * JsonWriter's null handling, so they appear as JSON null only when the writer serializes
     * nulls and are otherwise dropped with their names.
     */
    override fun toJson(writer: JsonWriter, value_: FolderEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folderSystem")
        nullableListOfFolderAdapter.toJson(writer, value_.folderSystem)
        writer.name("folderUser")
        nullableListOfFolderAdapter.toJson(writer, value_.folderUser)
        writer.name("folderDedicated")
        nullableListOfFolderAdapter.toJson(writer, value_.folderDedicated)
        writer.name("folderVirtual")
        nullableListOfFolderAdapter.toJson(writer, value_.folderVirtual)
        writer.name("folderSeparator")
        nullableStringAdapter.toJson(writer, value_.folderSeparator)
        writer.name("status")
        statusEntityAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FolderEntity)"
    }
}
