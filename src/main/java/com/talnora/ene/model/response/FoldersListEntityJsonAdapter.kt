/*
 * Converts FoldersListEntity to and from a JSON object whose "folder" key holds an array of
 * Folder, parsed through a Moshi list adapter built for List<Folder>. Unknown keys are skipped. A
 * null or missing "folder" throws, so a built entity always has a list, which may be empty.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FoldersListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FoldersListEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("folder")

  /**
   * Types.newParameterizedType is needed because a plain class literal loses the Folder element
   * type at runtime.
   */
  private val listOfFolderAdapter: JsonAdapter<List<Folder>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Folder::class.java), emptySet(),
      "folder")

  override fun toString(): String =
      buildString(39) {
          append("GeneratedJsonAdapter(").append("FoldersListEntity").append(')')
      }

  override fun fromJson(reader: JsonReader): FoldersListEntity {
    var folder: List<Folder>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> folder = listOfFolderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folder",
            "folder", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves folder null, and missingProperty reports it with the reader's path.
    return FoldersListEntity(
        folder = folder ?: throw Util.missingProperty("folder", "folder", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FoldersListEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folder")
    listOfFolderAdapter.toJson(writer, value_.folder)
    writer.endObject()
  }
}
