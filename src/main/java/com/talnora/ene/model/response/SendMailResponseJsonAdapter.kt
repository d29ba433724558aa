/*
 * Converts SendMailResponse to and from JSON, where the entity sits under a single "response" key
 * and its contents go through the SendMailResponseEntity adapter. fromJson skips any other key.
 * toJson writes only that key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SendMailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  /**
   * The "sendMailResponseEntity" argument is the property name Moshi uses in error messages for
   * this adapter.
   */
  private val sendMailResponseEntityAdapter: JsonAdapter<SendMailResponseEntity> = moshi.adapter(SendMailResponseEntity::class.java,
      emptySet(), "sendMailResponseEntity")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SendMailResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): SendMailResponse {
    reader.beginObject()

    var sendMailResponseEntity: SendMailResponseEntity? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null under "response" fails immediately with an unexpected-null error.
        0 -> sendMailResponseEntity = sendMailResponseEntityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("sendMailResponseEntity", "response", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "response" key fails with a missing-property error, so every parsed
    // SendMailResponse has an entity.
    return SendMailResponse(
        sendMailResponseEntity = sendMailResponseEntity ?: throw
            Util.missingProperty("sendMailResponseEntity", "response", reader))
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
