/*
 * Moshi adapter for DeleteSignEmbeddedEntity, mapping the JSON names contentIdTmpList,
 * contentIdTmpSave and status. fromJson reads the object in one pass, matches names by index
 * against options and delegates each value to the adapter for its type, skipping unknown names.
 * Both content-id sections may be null or missing and go into the constructor. Status is assigned
 * afterwards and may be missing, but an explicit null is rejected. toJson writes all three names
 * in the order of options.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DeleteSignEmbeddedEntityJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteSignEmbeddedEntity>()
    {
  /**
   * selectName returns the index of a name in this list, so the order must match the branches in
   * fromJson: 0, 1, then 2 for status.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentIdTmpList",
      "contentIdTmpSave", "status")

  private val nullableContentIdTmpListEntityAdapter: JsonAdapter<ContentIdTmpListEntity?> =
      moshi.adapter(ContentIdTmpListEntity::class.java, emptySet(), "contentIdTmpList")

  private val nullableContentIdTmpSaveEntityAdapter: JsonAdapter<ContentIdTmpSaveEntity?> =
      moshi.adapter(ContentIdTmpSaveEntity::class.java, emptySet(), "contentIdTmpSave")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(" + "DeleteSignEmbeddedEntity" + ")"

  override fun fromJson(reader: JsonReader): DeleteSignEmbeddedEntity {
    var contentIdTmpList: ContentIdTmpListEntity? = null
    var contentIdTmpSave: ContentIdTmpSaveEntity? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentIdTmpList = nullableContentIdTmpListEntityAdapter.fromJson(reader)
        1 -> contentIdTmpSave = nullableContentIdTmpSaveEntityAdapter.fromJson(reader)
        // A JSON null for status throws, because the target property is non-nullable.
        2 -> status = statusEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeleteSignEmbeddedEntity(
        contentIdTmpList = contentIdTmpList,
        contentIdTmpSave = contentIdTmpSave
    ).apply {
      // A missing status leaves the value the object already holds unchanged instead of writing
      // null.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeleteSignEmbeddedEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentIdTmpList")
    nullableContentIdTmpListEntityAdapter.toJson(writer, value_.contentIdTmpList)
    writer.name("contentIdTmpSave")
    nullableContentIdTmpSaveEntityAdapter.toJson(writer, value_.contentIdTmpSave)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
