/*
 * Moshi adapter that reads and writes DeleteMailEntity as a JSON object with trashUid,
 * folderInfos, operationInfos and status. fromJson walks the object once, matches each name
 * against options by index and hands the value to the adapter for its type, skipping unknown
 * names. The three constructor fields may be null or missing. Status is assigned after
 * construction and may be missing, but an explicit null is rejected. toJson always writes all four
 * names, in the same order as options.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DeleteMailEntityJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteMailEntity>() {
  /**
   * The position of each name here is the index returned by selectName, so it must match the when
   * branches in fromJson: 0 is trashUid and 3 is status.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trashUid", "folderInfos",
      "operationInfos", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "trashUid")

  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

  private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> =
      moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(" + "DeleteMailEntity" + ")"

  override fun fromJson(reader: JsonReader): DeleteMailEntity {
    var trashUid: String? = null
    var folderInfos: FoldersListEntity? = null
    var operationInfos: OperationInfos? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> trashUid = nullableStringAdapter.fromJson(reader)
        1 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)
        2 -> operationInfos = nullableOperationInfosAdapter.fromJson(reader)
        // A JSON null for status throws, because the property it fills is non-nullable.
        3 -> status = statusEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeleteMailEntity(
        trashUid = trashUid,
        folderInfos = folderInfos,
        operationInfos = operationInfos
    ).apply {
      // When status is absent from the JSON, the object keeps the status value it already holds
      // instead of being set to null.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeleteMailEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trashUid")
    nullableStringAdapter.toJson(writer, value_.trashUid)
    writer.name("folderInfos")
    nullableFoldersListEntityAdapter.toJson(writer, value_.folderInfos)
    writer.name("operationInfos")
    nullableOperationInfosAdapter.toJson(writer, value_.operationInfos)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
