/*
 * Maps AddSignEmbeddedResponse to a JSON object whose only known key, "response", holds an
 * AddSignEmbeddedEntity. That entity is parsed by the adapter Moshi supplies for its type. Other
 * keys are skipped when reading, and only "response" is written.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AddSignEmbeddedResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddSignEmbeddedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")
  private val addSignEmbeddedEntityAdapter: JsonAdapter<AddSignEmbeddedEntity> =
      moshi.adapter(AddSignEmbeddedEntity::class.java, emptySet(), "response")

  /**
   * 45 is the exact result length: the 21-character prefix, the 23-character type name and ')'.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AddSignEmbeddedResponse").append(')') }

  override fun fromJson(reader: JsonReader): AddSignEmbeddedResponse {
    var response: AddSignEmbeddedEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once, and a repeated key keeps the last value.
        0 -> response = addSignEmbeddedEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("response", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is only caught once the whole object has been read.
    return AddSignEmbeddedResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, response: AddSignEmbeddedResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    addSignEmbeddedEntityAdapter.toJson(writer, response.response)
    writer.endObject()
  }
}
