/*
 * Converts MailId to and from a JSON object with the keys folder and msgId, passing each value to
 * an adapter obtained from the Moshi instance. Writing emits both keys in a fixed order. Reading
 * accepts them in any order, ignores other keys, and requires both to be present and non-null.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class MailIdJsonAdapter(moshi: Moshi) : JsonAdapter<MailId>() {
  /**
   * The index order here is what selectName returns: 0 for folder, 1 for msgId, -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("folder", "msgId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "folder")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "msgId")

  override fun toJson(writer: JsonWriter, value_: MailId?) {
    // A null value is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folder")
    stringAdapter.toJson(writer, value_.folder)
    writer.name("msgId")
    longAdapter.toJson(writer, value_.msgId)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): MailId {
    reader.beginObject()
    var folder: String? = null
    var msgId: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, unlike an absent key, which fails when the object is
        // built below.
        0 -> folder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folder",
            "folder", reader)
        1 -> msgId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId", "msgId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, its last value wins; if it is absent, missingProperty throws.
    return MailId(
        folder = folder ?: throw Util.missingProperty("folder", "folder", reader),
        msgId = msgId ?: throw Util.missingProperty("msgId", "msgId", reader)
        )
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(")
      append("MailId")
      append(')')
  }
}
