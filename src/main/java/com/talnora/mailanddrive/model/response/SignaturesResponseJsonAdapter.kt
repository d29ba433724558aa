/*
 * Converts SignaturesResponse to and from a JSON object with a single required response key.
 * fromJson hands that value to the SignaturesListEntity adapter and skips other keys. It fails if
 * response is null or absent. toJson writes the one key through the same adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

public class SignaturesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignaturesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val signaturesListEntityAdapter: JsonAdapter<SignaturesListEntity> =
      moshi.adapter(SignaturesListEntity::class.java, emptySet(), "response")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SignaturesResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SignaturesResponse {
    var response: SignaturesListEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails at once with unexpectedNull; an absent key fails with missingProperty
        // once the object is closed.
        0 -> response =
            signaturesListEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
                "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignaturesResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: SignaturesResponse?) {
    // Null values must be handled by a nullSafe wrapper before they reach this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    signaturesListEntityAdapter.toJson(writer, value.response)
    writer.endObject()
  }
}
