/*
 * Unwraps the envelope object whose single key "response" holds a SendMailResponseEntity, which
 * the entity adapter from the Moshi instance parses. fromJson skips every other key together with
 * its value and throws if "response" is JSON null. It throws again after the object ends if the
 * key never appeared, so a returned SendMailResponse always carries an entity. toJson writes the
 * entity back under the same key and rejects a null value.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SendMailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val sendMailResponseEntityAdapter: JsonAdapter<SendMailResponseEntity> = moshi.adapter(SendMailResponseEntity::class.java, emptySet(), "sendMailResponseEntity")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SendMailResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): SendMailResponse {
    var sendMailResponseEntity: SendMailResponseEntity? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        sendMailResponseEntity = sendMailResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendMailResponseEntity", "response", reader)
      }
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // The missing-key check can only run after endObject, once every key has been seen. For
    // example, an object {"other":1} is fully skipped and then fails here.
    return SendMailResponse(
        sendMailResponseEntity = sendMailResponseEntity ?: throw Util.missingProperty("sendMailResponseEntity", "response", reader))
  }

  override fun toJson(writer: JsonWriter, value_: SendMailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    sendMailResponseEntityAdapter.toJson(writer, value_.sendMailResponseEntity)
    writer.endObject()
  }
}
