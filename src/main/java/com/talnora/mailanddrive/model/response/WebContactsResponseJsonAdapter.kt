/*
 * Unwraps the single top-level "response" key into a WebContactsResponse and wraps it back when
 * writing. The inner object goes to whatever adapter Moshi resolves for WebContactsResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class WebContactsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebContactsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val webContactsResponseEntityAdapter: JsonAdapter<WebContactsResponseEntity> =
      moshi.adapter<WebContactsResponseEntity>(WebContactsResponseEntity::class.java, emptySet(),
          "response")

  override fun toString(): String = "GeneratedJsonAdapter(${"WebContactsResponse"})"

  override fun fromJson(reader: JsonReader): WebContactsResponse {
    reader.beginObject()
    var response: WebContactsResponseEntity? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // Other top-level keys are skipped, so a sibling such as a top-level status is ignored.
        // The response key must be present and non-null, or reading fails.
        0 -> response = this.webContactsResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebContactsResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader)
    )
  }

  /**
   * Only the response key is written, since the wrapper's status is read from the inner entity and
   * is serialized inside it.
   */
  override fun toJson(writer: JsonWriter, response: WebContactsResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    this.webContactsResponseEntityAdapter.toJson(writer, response.response)
    writer.endObject()
  }
}
