/*
 * Maps ForwardResponse to a JSON object with a single response key, and uses the Kotlin property
 * name mailBodyResponseEntity only in error messages. The nested value is handled by a
 * MailBodyResponseEntity adapter from Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForwardResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ForwardResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
      moshi.adapter(MailBodyResponseEntity::class.java, emptySet(), "mailBodyResponseEntity")

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("ForwardResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ForwardResponse {
    var mailBodyResponseEntity: MailBodyResponseEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is response; a JSON null there throws, naming both the property and the JSON
        // key.
        0 -> mailBodyResponseEntity =
            mailBodyResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "mailBodyResponseEntity", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a response key fails here, so every ForwardResponse that is read has a
    // non-null body.
    return ForwardResponse(
        mailBodyResponseEntity = mailBodyResponseEntity ?: throw Util.missingProperty(
            "mailBodyResponseEntity", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ForwardResponse?) {
    // Nullable input needs the nullSafe wrapper, because this adapter on its own refuses null
    // values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    mailBodyResponseEntityAdapter.toJson(writer, value.mailBodyResponseEntity)
    writer.endObject()
  }
}
