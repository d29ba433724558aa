/*
 * Reads and writes FolderResponse as a JSON object whose one known key, "response", holds a
 * FolderEntity parsed by Moshi's adapter for that type. Reading walks the object's names, skips
 * unknown ones, and fails if "response" is null or absent. Writing always emits that one key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FolderResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FolderResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val folderEntityAdapter: JsonAdapter<FolderEntity> =
      moshi.adapter(FolderEntity::class.java, emptySet(), "response")

  override fun toString(): String =
      buildString(36) {
          append("GeneratedJsonAdapter(").append("FolderResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): FolderResponse {
    var response: FolderEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once rather than leaving response unset.
        0 -> response = folderEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, response is still null and missingProperty throws instead of
    // building.
    return FolderResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FolderResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    folderEntityAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
