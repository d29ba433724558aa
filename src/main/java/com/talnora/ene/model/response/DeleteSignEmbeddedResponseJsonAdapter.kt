/*
 * Moshi adapter for DeleteSignEmbeddedResponse, whose only JSON field is "response". fromJson
 * skips any other keys. An explicit null value throws unexpectedNull, and a key that never appears
 * throws missingProperty once the object is closed. toJson writes the wrapped entity back under
 * "response".
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DeleteSignEmbeddedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteSignEmbeddedResponse>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val deleteSignEmbeddedEntityAdapter: JsonAdapter<DeleteSignEmbeddedEntity> =
      moshi.adapter(DeleteSignEmbeddedEntity::class.java, emptySet(), "response")

  override fun toString(): String = "GeneratedJsonAdapter(" + "DeleteSignEmbeddedResponse" + ")"

  override fun fromJson(reader: JsonReader): DeleteSignEmbeddedResponse {
    var response: DeleteSignEmbeddedEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = deleteSignEmbeddedEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("response", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs after endObject, so a missing key is reported only after the whole object has been
    // consumed.
    return DeleteSignEmbeddedResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteSignEmbeddedResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    deleteSignEmbeddedEntityAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
