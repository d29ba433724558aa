/*
 * Converts FolderEntity to and from JSON with Moshi. fromJson reads the object's keys in any
 * order, matches each against options by index and stores it in a local variable; the four folder
 * lists share one list adapter, which handles each Folder element. After the object closes it
 * builds the entity from the list and separator values and then sets the inherited status, which
 * is not a constructor parameter. toJson writes all six keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FolderEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FolderEntity>() {
  /**
   * Key order here fixes the indexes that selectName returns in fromJson, so reordering it means
   * changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("folderSystem",
      "folderUser", "folderDedicated", "folderVirtual", "folderSeparator", "status")

  private val nullableListOfFolderAdapter: JsonAdapter<List<Folder>?> =
      moshi.adapter<List<Folder>?>(Types.newParameterizedType(List::class.java, Folder::class.java),
      emptySet(), "folderSystem")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "folderSeparator")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter<StatusEntity>(StatusEntity::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FolderEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): FolderEntity {
    var folderSystem: List<Folder>? = null
    var folderUser: List<Folder>? = null
    var folderDedicated: List<Folder>? = null
    var folderVirtual: List<Folder>? = null
    var folderSeparator: String? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> folderSystem = nullableListOfFolderAdapter.fromJson(reader)
        1 -> folderUser = nullableListOfFolderAdapter.fromJson(reader)
        2 -> folderDedicated = nullableListOfFolderAdapter.fromJson(reader)
        3 -> folderVirtual = nullableListOfFolderAdapter.fromJson(reader)
        4 -> folderSeparator = nullableStringAdapter.fromJson(reader)
        // A JSON null for status throws instead of keeping the existing value, while an absent
        // status key is allowed.
        5 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name and its whole value, nested objects included, are both consumed so
          // the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FolderEntity(
        folderSystem = folderSystem,
        folderUser = folderUser,
        folderDedicated = folderDedicated,
        folderVirtual = folderVirtual,
        folderSeparator = folderSeparator
    ).apply {
      // Status is only overwritten when the key was present, so a missing key leaves the value the
      // new instance already holds.
      this.status = status ?: this.status
    }
  }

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
}
