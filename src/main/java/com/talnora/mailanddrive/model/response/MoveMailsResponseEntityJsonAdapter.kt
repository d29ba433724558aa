/*
 * Reads and writes MoveMailsResponseEntity as JSON through Moshi. fromJson walks the object once,
 * matches each key to an index in options and hands its value to the adapter for that type,
 * skipping unknown keys. Missing keys leave the three constructor fields null, while status is
 * assigned after construction. toJson writes the four keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoveMailsResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MoveMailsResponseEntity>() {
  /**
   * Position in this list is the index selectName returns, so newId is 0 and status is 3;
   * reordering it means changing the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("newId", "folderInfos",
      "operationInfos", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "newId")

  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

  private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> =
      moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String = StringBuilder(45)
      .append("GeneratedJsonAdapter(").append("MoveMailsResponseEntity").append(')').toString()

  override fun fromJson(reader: JsonReader): MoveMailsResponseEntity {
    var newId: String? = null
    var folderInfos: FoldersListEntity? = null
    var operationInfos: OperationInfos? = null
    var status: StatusEntity? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> newId = nullableStringAdapter.fromJson(reader)
        1 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)
        2 -> operationInfos = nullableOperationInfosAdapter.fromJson(reader)
        // Unlike the other fields, a status key holding null fails the read.
        3 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoveMailsResponseEntity(
        newId = newId,
        folderInfos = folderInfos,
        operationInfos = operationInfos
    ).apply {
      // When no status key appeared, the value already set on the new object is kept.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value_: MoveMailsResponseEntity?) {
    // Null entities are rejected; wrap the adapter with nullSafe to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("newId")
    nullableStringAdapter.toJson(writer, value_.newId)
    writer.name("folderInfos")
    nullableFoldersListEntityAdapter.toJson(writer, value_.folderInfos)
    writer.name("operationInfos")
    nullableOperationInfosAdapter.toJson(writer, value_.operationInfos)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
