/*
 * Maps a JSON object with a single required "response" key to GenericPrefsResponse. The nested
 * object is handed to the GenericPrefsListEntity adapter fetched from Moshi. Other keys are
 * skipped, and a null or missing "response" raises a JsonDataException. toJson writes only the
 * "response" key, so the status exposed by GenericPrefsResponse is serialized once, inside the
 * nested object.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenericPrefsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenericPrefsResponse>() {
  private val options: Options = Options.of("response")

  private val genericPrefsListEntityAdapter: JsonAdapter<GenericPrefsListEntity> =
      moshi.adapter(GenericPrefsListEntity::class.java, emptySet(), "response")

  override fun toString(): String =
      buildString(42) {
        append("GeneratedJsonAdapter(").append("GenericPrefsResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): GenericPrefsResponse {
    var response: GenericPrefsListEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the key repeats, the later object replaces the earlier one rather than merging with
        // it.
        0 -> response = genericPrefsListEntityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("response", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenericPrefsResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: GenericPrefsResponse?) {
    // Writing null directly throws; callers that need null output wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    genericPrefsListEntityAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
