/*
 * Reads and writes AddEmbeddedResponse as a JSON object whose one known key, "response", holds an
 * AddEmbeddedResponseEntity. The nested object is handled by an adapter taken from the Moshi
 * passed in. fromJson keeps that value and skips any other key, then builds the response. toJson
 * writes the single key back.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class AddEmbeddedResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddEmbeddedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")
  private val addEmbeddedResponseEntityAdapter: JsonAdapter<AddEmbeddedResponseEntity> =
      moshi.adapter(AddEmbeddedResponseEntity::class.java, emptySet(), "addEmbeddedResponseEntity")

  /**
   * Capacity 41 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 19 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AddEmbeddedResponse").append(')') }

  override fun fromJson(reader: JsonReader): AddEmbeddedResponse {
    var addEmbeddedResponseEntity: AddEmbeddedResponseEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once, and if "response" appears twice the later value
        // replaces the earlier one.
        0 -> addEmbeddedResponseEntity =
            addEmbeddedResponseEntityAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("addEmbeddedResponseEntity", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is only detected here, after the whole object has been consumed.
    return AddEmbeddedResponse(
        addEmbeddedResponseEntity = addEmbeddedResponseEntity ?: throw
            Util.missingProperty("addEmbeddedResponseEntity", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, response: AddEmbeddedResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    addEmbeddedResponseEntityAdapter.toJson(writer, response.addEmbeddedResponseEntity)
    writer.endObject()
  }
}
