/*
 * Converts FoldersListEntity to and from a JSON object whose only key is folder, holding an array
 * that a List<Folder> adapter from Moshi reads element by element. Any other keys are skipped when
 * reading.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FoldersListEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FoldersListEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("folder")

    /**
     * The parameterized List<Folder> type lets Moshi choose a collection adapter that reads each
     * element as a Folder.
     */
    private val listOfFolderAdapter: JsonAdapter<List<Folder>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Folder::class.java),
            emptySet(), "folder")

    /**
     * Capacity 39 matches the text exactly: 21 characters of prefix, 17 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FoldersListEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): FoldersListEntity {
        var folder: List<Folder>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> folder =
                    listOfFolderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("folder", "folder", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // folder is required: a JSON null fails inside the loop and a missing key fails here, so
        // the list is never null.
        return FoldersListEntity(
            folder = folder ?: throw Util.missingProperty("folder", "folder", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FoldersListEntity?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folder")
        listOfFolderAdapter.toJson(writer, value.folder)
        writer.endObject()
    }
}
