/*
 * Converts AddAttachmentInfoResponseEntity to and from a JSON object with Moshi. Keys are matched
 * by their index in a single options table. Each value is decoded by one of three delegate
 * adapters, which are looked up once at construction. Fields missing from the input keep the
 * defaults the entity declares. Unknown keys are skipped, and an explicit JSON null for any
 * non-nullable field raises an error, so only localFilePath accepts null.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddAttachmentInfoResponseEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddAttachmentInfoResponseEntity>() {
  /**
   * The order of these keys sets the indices that the when branches in fromJson match, so
   * reordering one without the other assigns values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attachmentId", "attachmentName",
      "attachmentLink", "localFilePath", "attachmentSize", "mimeType", "rank",
      "isInLocalCacheStorage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "attachmentId")

  /**
   * Used only for localFilePath, the one field where a JSON null is kept rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "localFilePath")

  /**
   * Decodes both Int fields; a JSON null returns null here, and fromJson then turns that into an
   * error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "attachmentSize")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("AddAttachmentInfoResponseEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): AddAttachmentInfoResponseEntity {
    // These locals start at the entity's own defaults, so an absent key leaves the field as the
    // constructor would; for example, a missing isInLocalCacheStorage yields 200.
    var attachmentId: String = ""
    var attachmentName: String = ""
    var attachmentLink: String = ""
    var localFilePath: String? = ""
    var attachmentSize: Int = 0
    var mimeType: String = ""
    var rank: String = ""
    var isInLocalCacheStorage: Int = 200
    reader.beginObject()
    while (reader.hasNext()) {
      // Gives the key's position in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> attachmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentId",
            "attachmentId", reader)
        1 -> attachmentName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentName",
            "attachmentName", reader)
        2 -> attachmentLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentLink",
            "attachmentLink", reader)
        // {"localFilePath":null} stores null, while an absent key keeps the empty string.
        3 -> localFilePath = nullableStringAdapter.fromJson(reader)
        4 -> attachmentSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentSize",
            "attachmentSize", reader)
        5 -> mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType",
            "mimeType", reader)
        6 -> rank = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
            reader)
        7 -> isInLocalCacheStorage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInLocalCacheStorage",
            "isInLocalCacheStorage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Duplicate keys are not rejected; each branch overwrites its local, so the last occurrence
    // wins.
    return AddAttachmentInfoResponseEntity(
        attachmentId = attachmentId,
        attachmentName = attachmentName,
        attachmentLink = attachmentLink,
        localFilePath = localFilePath,
        attachmentSize = attachmentSize,
        mimeType = mimeType,
        rank = rank,
        isInLocalCacheStorage = isInLocalCacheStorage
    )
  }

  override fun toJson(writer: JsonWriter, value: AddAttachmentInfoResponseEntity?) {
    // Only non-null entities are written; a null value fails at once instead of being written as
    // JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight fields are written, default values included, in the same order as options.
    writer.beginObject()
    writer.name("attachmentId")
    stringAdapter.toJson(writer, value.attachmentId)
    writer.name("attachmentName")
    stringAdapter.toJson(writer, value.attachmentName)
    writer.name("attachmentLink")
    stringAdapter.toJson(writer, value.attachmentLink)
    writer.name("localFilePath")
    nullableStringAdapter.toJson(writer, value.localFilePath)
    writer.name("attachmentSize")
    intAdapter.toJson(writer, value.attachmentSize)
    writer.name("mimeType")
    stringAdapter.toJson(writer, value.mimeType)
    writer.name("rank")
    stringAdapter.toJson(writer, value.rank)
    writer.name("isInLocalCacheStorage")
    intAdapter.toJson(writer, value.isInLocalCacheStorage)
    writer.endObject()
  }
}
