/*
 * Reads and writes DeleteMailEntity as JSON through Moshi, handing each field to a child adapter
 * fetched once in the constructor. fromJson walks the object key by key, maps names to indexes
 * through options and skips unknown keys. It then builds the entity from the three constructor
 * fields and sets status afterwards, because status is not a constructor parameter. toJson writes
 * all four keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteMailEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteMailEntity>() {
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DeleteMailEntity").append(')')
    }

  /**
   * The index order here must match the when branches in fromJson, from 0 for trashUid to 3 for
   * status, or values land in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trashUid", "folderInfos",
      "operationInfos", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "trashUid")

  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

  private val nullableOperationInfosAdapter: JsonAdapter<OperationInfos?> =
      moshi.adapter(OperationInfos::class.java, emptySet(), "operationInfos")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
      emptySet(), "status")

  public override fun fromJson(reader: JsonReader): DeleteMailEntity {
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
        // A status key that is present but null throws at once, while a missing status key just
        // leaves the local status null.
        3 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader lined up on the next key.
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
       // When no status was read, the value the instance already holds is kept rather than
       // overwritten with null.
       this.status = status ?: this.status
    }

  }

  /**
   * A null value throws instead of writing JSON null, so callers that need null output wrap this
   * adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: DeleteMailEntity?) {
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
