/*
 * Reads and writes FoldersInfoEntity as a JSON object with keys folderInfos and status, handing
 * each value to an adapter obtained from the Moshi instance. fromJson collects the fields into
 * locals first, then builds the object and sets the inherited status, while toJson always writes
 * both keys.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FoldersInfoEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FoldersInfoEntity>() {

  /**
   * selectName returns the position in this list: 0 for folderInfos, 1 for status, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("folderInfos", "status")

  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("FoldersInfoEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): FoldersInfoEntity {
    var folderInfos: FoldersListEntity? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)
        // A status key holding JSON null is rejected, while a missing status key is allowed.
        1 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FoldersInfoEntity(
        folderInfos = folderInfos
    ).apply {
      // With no status key in the input, the status set by the base class stays in place.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value: FoldersInfoEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folderInfos")
    nullableFoldersListEntityAdapter.toJson(writer, value.folderInfos)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
