/*
 * Converts the JSON object that holds a mail into MailBodyResponseEntity and back, using Moshi.
 * fromJson matches "mail" and "status" by their index in the options table and skips any other
 * key. mail goes to the constructor and may be null, while status is set on the built object
 * afterwards. toJson writes the same two keys back.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class MailBodyResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MailBodyResponseEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mail", "status")

  private val nullableMailBodyEntityAdapter: JsonAdapter<MailBodyEntity?> = moshi.adapter(MailBodyEntity::class.java,
      emptySet(), "mail")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> = moshi.adapter(StatusEntity::class.java,
      emptySet(), "status")

  /**
   * The capacity of 44 is the exact length: 21 characters for "GeneratedJsonAdapter(", 22 for
   * "MailBodyResponseEntity" and 1 for ")".
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MailBodyResponseEntity").append(')') }

  override fun fromJson(reader: JsonReader): MailBodyResponseEntity {
    var mail: MailBodyEntity? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key and a JSON null both leave mail null, which the constructor accepts.
        0 -> mail = nullableMailBodyEntityAdapter.fromJson(reader)
        1 -> {
          status = statusEntityAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("status", "status", reader)
        }
        -1 -> {
          // selectName does not consume an unknown name, so it is skipped here together with its
          // value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MailBodyResponseEntity(
        mail = mail
    ).apply {
      // A null status here can only mean the key was absent, because a JSON null already threw
      // above, so the instance keeps its own status.
      this.status = status ?: this.status
    }
  }

  override fun toJson(writer: JsonWriter, value: MailBodyResponseEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mail")
    nullableMailBodyEntityAdapter.toJson(writer, value.mail)
    writer.name("status")
    // status is written through a non-null adapter and appears alongside "mail", which fromJson
    // reads back into the same property.
    statusEntityAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
