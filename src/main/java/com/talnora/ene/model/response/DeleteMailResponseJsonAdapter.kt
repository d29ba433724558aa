/*
 * Moshi adapter for DeleteMailResponse, whose only JSON field is "response". fromJson requires
 * that field. An explicit null raises unexpectedNull at once, and a missing key raises
 * missingProperty after the whole object is read. Any other keys are skipped. toJson writes the
 * wrapped entity back under the same "response" name.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DeleteMailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteMailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val deleteMailEntityAdapter: JsonAdapter<DeleteMailEntity> =
      moshi.adapter(DeleteMailEntity::class.java, emptySet(), "deleteMailEntity")

  override fun toString(): String = "GeneratedJsonAdapter(" + "DeleteMailResponse" + ")"

  override fun fromJson(reader: JsonReader): DeleteMailResponse {
    var deleteMailEntity: DeleteMailEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deleteMailEntity = deleteMailEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deleteMailEntity", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after endObject, so the key counts wherever it appears in the object.
    return DeleteMailResponse(
        deleteMailEntity = deleteMailEntity ?: throw Util.missingProperty("deleteMailEntity",
        "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteMailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    deleteMailEntityAdapter.toJson(writer, value_.deleteMailEntity)
    writer.endObject()
  }
}
