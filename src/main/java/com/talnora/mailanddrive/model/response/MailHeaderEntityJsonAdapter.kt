/*
 * Converts a MailHeaderEntity to and from a JSON object with nine named fields, using one Moshi
 * sub-adapter per value type that is looked up once when the adapter is built. fromJson accepts
 * the names in any order and matches each against the options table by index. It keeps every value
 * in a local and builds the entity only after the object closes, then assigns status separately.
 * toJson writes all nine names in a fixed order and passes each value to the matching sub-adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MailHeaderEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MailHeaderEntity>() {
  /**
   * Each name's position in this list is the branch number in fromJson's when, so reordering the
   * names without reordering the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("folder", "nbMails",
      "nbUnreadMessage", "nbMailsInFolder", "nbUnreadInFolder", "size", "mailHeader", "sortBy",
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "folder")

  /**
   * This one nullable Int adapter serves all five integer fields (nbMails, nbUnreadMessage,
   * nbMailsInFolder, nbUnreadInFolder and sortBy).
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nbMails")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "size")

  private val nullableListOfMailHeaderAdapter: JsonAdapter<List<MailHeader>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MailHeader::class.java), emptySet(),
      "mailHeader")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MailHeaderEntity").append(')') }

  override fun fromJson(reader: JsonReader): MailHeaderEntity {
    var folder: String? = null
    var nbMails: Int? = null
    var nbUnreadMessage: Int? = null
    var nbMailsInFolder: Int? = null
    var nbUnreadInFolder: Int? = null
    var size: Long? = null
    var mailHeader: List<MailHeader>? = null
    var sortBy: Int? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options, and otherwise that name's index; if a
      // name appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next name.
          reader.skipValue()
        }
        0 -> folder = nullableStringAdapter.fromJson(reader)
        1 -> nbMails = nullableIntAdapter.fromJson(reader)
        2 -> nbUnreadMessage = nullableIntAdapter.fromJson(reader)
        3 -> nbMailsInFolder = nullableIntAdapter.fromJson(reader)
        4 -> nbUnreadInFolder = nullableIntAdapter.fromJson(reader)
        5 -> size = nullableLongAdapter.fromJson(reader)
        6 -> mailHeader = nullableListOfMailHeaderAdapter.fromJson(reader)
        7 -> sortBy = nullableIntAdapter.fromJson(reader)
        // status is the only field that rejects an explicit JSON null, which throws instead of
        // being stored.
        8 -> status = statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
      }
    }
    reader.endObject()
    return MailHeaderEntity(
        folder = folder,
        nbMails = nbMails,
        nbUnreadMessage = nbUnreadMessage,
        nbMailsInFolder = nbMailsInFolder,
        nbUnreadInFolder = nbUnreadInFolder,
        size = size,
        mailHeader = mailHeader,
        sortBy = sortBy
    ).apply {
      // status is not a constructor argument, so when the JSON has no "status" the entity keeps
      // whatever value it set for itself.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value: MailHeaderEntity?) {
    if (value == null) {
      // A null top-level value throws here, so callers must wrap this adapter with nullSafe() to
      // write nulls.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folder")
    nullableStringAdapter.toJson(writer, value.folder)
    writer.name("nbMails")
    nullableIntAdapter.toJson(writer, value.nbMails)
    writer.name("nbUnreadMessage")
    nullableIntAdapter.toJson(writer, value.nbUnreadMessage)
    writer.name("nbMailsInFolder")
    nullableIntAdapter.toJson(writer, value.nbMailsInFolder)
    writer.name("nbUnreadInFolder")
    nullableIntAdapter.toJson(writer, value.nbUnreadInFolder)
    writer.name("size")
    nullableLongAdapter.toJson(writer, value.size)
    writer.name("mailHeader")
    nullableListOfMailHeaderAdapter.toJson(writer, value.mailHeader)
    writer.name("sortBy")
    nullableIntAdapter.toJson(writer, value.sortBy)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
