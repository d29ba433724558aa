/*
 * Converts SendMailResponseEntity to and from JSON, handing each field's value to an adapter
 * obtained from the supplied Moshi instance. fromJson reads the keys sentAddress, uidInOutbox,
 * folderInfos and status in any order into locals and skips unknown keys. It then builds the
 * entity from the first three. Status is assigned afterwards as a property, since it is not a
 * constructor parameter. toJson writes all four keys, including null values.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendMailResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SendMailResponseEntity>() {
  /**
   * Indices 0 to 3 here match the branches in fromJson, so reordering these names means reordering
   * those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sentAddress",
      "uidInOutbox", "folderInfos", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sentAddress")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "uidInOutbox")

  private val nullableFoldersListEntityAdapter: JsonAdapter<FoldersListEntity?> =
      moshi.adapter(FoldersListEntity::class.java, emptySet(), "folderInfos")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SendMailResponseEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): SendMailResponseEntity {
    reader.beginObject()

    var sentAddress: String? = null

    var uidInOutbox: Long? = null

    var folderInfos: FoldersListEntity? = null

    var status: StatusEntity? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sentAddress = nullableStringAdapter.fromJson(reader)

        1 -> uidInOutbox = nullableLongAdapter.fromJson(reader)

        2 -> folderInfos = nullableFoldersListEntityAdapter.fromJson(reader)

        // An explicit JSON null for status fails the parse, but a missing status key is accepted.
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
    return SendMailResponseEntity(
        sentAddress = sentAddress,
        uidInOutbox = uidInOutbox,
        folderInfos = folderInfos
    ).apply {
      // If no status key was read, this keeps the status the new entity already holds instead of
      // overwriting it with null.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value_: SendMailResponseEntity?) {
    if (value_ == null) {
      // Only non-null values can be written; callers needing null output wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sentAddress")
    nullableStringAdapter.toJson(writer, value_.sentAddress)
    writer.name("uidInOutbox")
    nullableLongAdapter.toJson(writer, value_.uidInOutbox)
    writer.name("folderInfos")
    nullableFoldersListEntityAdapter.toJson(writer, value_.folderInfos)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
