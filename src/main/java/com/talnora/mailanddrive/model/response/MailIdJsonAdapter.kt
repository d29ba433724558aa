/*
 * Reads and writes a MailId as a JSON object whose "folder" and "msgId" are both required.
 * fromJson collects the two values in locals, ignores unknown names, and constructs the MailId
 * only after the object ends. toJson always writes folder and then msgId.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MailIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MailId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("folder", "msgId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "folder")

  /**
   * This adapter uses the primitive long type, so a JSON null for msgId cannot be accepted and
   * fromJson reports it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "msgId")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("MailId").append(')') }

  override fun fromJson(reader: com.squareup.moshi.JsonReader): MailId {
    var folder: String? = null
    var msgId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws unexpectedNull, which is a different error from the field being
        // absent.
        0 -> folder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folder", "folder",
            reader)
        1 -> msgId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId", "msgId",
            reader)
      }
    }
    reader.endObject()
    // A name that never appeared leaves its local null and throws missingProperty here, so a
    // MailId is built only when both names were read with non-null values.
    return MailId(
        folder = folder ?: throw Util.missingProperty("folder", "folder", reader),
        msgId = msgId ?: throw Util.missingProperty("msgId", "msgId", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: MailId?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folder")
    stringAdapter.toJson(writer, value.folder)
    writer.name("msgId")
    longAdapter.toJson(writer, value.msgId)
    writer.endObject()
  }
}
