/*
 * Reads and writes ResultEntity as a JSON object with "code" and "description" strings, using one
 * String adapter for both. Both keys must be present and non-null on read, and unknown keys are
 * skipped.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class ResultEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ResultEntity>() {
  /**
   * The order of names here fixes the indices 0 and 1 that fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ResultEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): ResultEntity {
    var code: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        // A key that is present but holds JSON null throws unexpectedNull here, while a key
        // missing altogether is caught after the loop by missingProperty.
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"code":"X"} fills code, leaves description null, and fails here with
    // missingProperty for "description".
    return ResultEntity(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, entity: ResultEntity?) {
    if (entity == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, entity.code)
    writer.name("description")
    stringAdapter.toJson(writer, entity.description)
    writer.endObject()
  }
}
