/*
 * Converts FolderResponse to and from JSON with Moshi, handing the single response object to the
 * FolderEntity adapter and skipping every other key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FolderResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FolderResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val folderEntityAdapter: JsonAdapter<FolderEntity> = moshi.adapter<FolderEntity>(FolderEntity::class.java,
      emptySet(), "response")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FolderResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): FolderResponse {
    var response: FolderEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for response throws unexpectedNull here, while an absent key throws
        // missingProperty when the object is built, so response is never null.
        0 -> response = folderEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown key's whole value so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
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
    // The nested entity, including its status, is written by the FolderEntity adapter.
    folderEntityAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
