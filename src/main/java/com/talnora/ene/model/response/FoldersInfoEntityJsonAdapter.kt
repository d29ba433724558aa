/*
 * Converts FoldersInfoEntity to and from a JSON object with the keys "folderInfos" and "status".
 * The list is nullable and may be absent or null, but status must not be null when present.
 * Because status is an inherited mutable property rather than a constructor parameter, the adapter
 * sets it on the object after building it.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FoldersInfoEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FoldersInfoEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("folderInfos", "status")

  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String =
      buildString(39) {
          append("GeneratedJsonAdapter(").append("FoldersInfoEntity").append(')')
      }

  override fun fromJson(reader: JsonReader): FoldersInfoEntity {
    var folderInfos: FoldersListEntity? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null is accepted here, so folderInfos stays null for both a JSON null and a missing key.
        0 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)
        // Unlike folderInfos, an explicit null status throws.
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
    val base = FoldersInfoEntity(
        folderInfos = folderInfos
    )
    // If status was absent, keep the default that base already holds instead of overwriting it
    // with null.
    base.status = status ?: base.status
    return base
  }

  override fun toJson(writer: JsonWriter, value_: FoldersInfoEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folderInfos")
    // value_.folderInfos may be null, and the nullable-typed adapter receives it unchanged.
    nullableFoldersListEntityAdapter.toJson(writer, value_.folderInfos)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
