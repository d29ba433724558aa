/*
 * Reads and writes SaveAsDraftResponseEntity as a JSON object with "id", "folderInfos" and
 * "status". The first two go through nullable adapters and may be absent or null. Status is not a
 * constructor argument, so it is assigned on the built entity after the read loop. Unknown keys
 * are skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class SaveAsDraftResponseEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<SaveAsDraftResponseEntity>() {
  /**
   * The index order 0, 1, 2 here must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "folderInfos", "status")
  private val nullableMailIdAdapter: JsonAdapter<MailId?> = moshi.adapter(MailId::class.java,
      emptySet(), "id")
  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java,
      emptySet(), "folderInfos")
  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java, emptySet(), "status")
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SaveAsDraftResponseEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): SaveAsDraftResponseEntity {
    var id: MailId? = null
    var folderInfo: FoldersListEntity? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableMailIdAdapter.fromJson(reader)
        1 -> folderInfo = nullableFoldersListEntityAdapter.fromJson(reader)
        // Unlike id and folderInfos, a status holding JSON null throws instead of being accepted.
        2 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val entity = SaveAsDraftResponseEntity(
        folderInfos = folderInfo,
        id = id)
    // A missing status keeps the value the new entity starts with rather than setting it to null.
    entity.status = status ?: entity.status
    return entity
  }

  override fun toJson(writer: JsonWriter, entity: SaveAsDraftResponseEntity?) {
    if (entity == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableMailIdAdapter.toJson(writer, entity.id)
    writer.name("folderInfos")
    nullableFoldersListEntityAdapter.toJson(writer, entity.folderInfos)
    writer.name("status")
    statusEntityAdapter.toJson(writer, entity.status)
    writer.endObject()
  }
}
