/*
 * Converts DeleteMailResponse to and from JSON with a single key, response, and delegates its
 * contents to the DeleteMailEntity adapter obtained from Moshi. fromJson skips unknown keys and
 * builds the result only after the whole object has been read.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteMailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteMailResponse>() {
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DeleteMailResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val deleteMailEntityAdapter: JsonAdapter<DeleteMailEntity> =
      moshi.adapter(DeleteMailEntity::class.java, emptySet(), "deleteMailEntity")

  public override fun fromJson(reader: JsonReader): DeleteMailResponse {
    var deleteMailEntity: DeleteMailEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null under response throws unexpectedNull right away.
        0 -> deleteMailEntity = deleteMailEntityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deleteMailEntity", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing response key throws missingProperty here after the object has been consumed, so
    // both absence and null end in an exception.
    return DeleteMailResponse(
        deleteMailEntity = deleteMailEntity ?: throw Util.missingProperty("deleteMailEntity",
            "response", reader)
    )
  }

  /**
   * A null value throws, and callers must wrap the adapter with nullSafe to write null.
   */
  public override fun toJson(writer: JsonWriter, value_: DeleteMailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    deleteMailEntityAdapter.toJson(writer, value_.deleteMailEntity)
    writer.endObject()
  }
}
