/*
 * Converts ForwardResponse to and from a JSON object with one known key, "response", whose value
 * is handled by Moshi's MailBodyResponseEntity adapter. The Kotlin property is named
 * mailBodyResponseEntity, so reading maps "response" onto it and writing emits "response" again.
 * Unknown keys are skipped.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForwardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ForwardResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val mailBodyResponseEntityAdapter: JsonAdapter<MailBodyResponseEntity> =
      moshi.adapter(MailBodyResponseEntity::class.java, emptySet(), "mailBodyResponseEntity")

  override fun toString(): String =
      buildString(37) {
          append("GeneratedJsonAdapter(").append("ForwardResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): ForwardResponse {
    var mailBodyResponseEntity: MailBodyResponseEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the property and the JSON key, so a null value is reported as
        // mailBodyResponseEntity at "response".
        0 -> mailBodyResponseEntity = mailBodyResponseEntityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mailBodyResponseEntity", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here without the key leaves the value null, and missingProperty throws instead of
    // building.
    return ForwardResponse(
        mailBodyResponseEntity = mailBodyResponseEntity ?:
            throw Util.missingProperty("mailBodyResponseEntity", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ForwardResponse?) {
    // Null input throws; callers that need to write null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    mailBodyResponseEntityAdapter.toJson(writer, value_.mailBodyResponseEntity)
    writer.endObject()
  }
}
