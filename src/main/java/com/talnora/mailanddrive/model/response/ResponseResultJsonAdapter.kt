/*
 * Converts a JSON object with one "response" key to and from ResponseResult, handing the nested
 * value to Moshi's adapter for BaseResponseEntity. Reading walks the object's names, decodes the
 * one it knows and skips any others. Writing always emits exactly one "response" field.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

class ResponseResultJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val baseResponseEntityAdapter: JsonAdapter<BaseResponseEntity> =
      moshi.adapter(BaseResponseEntity::class.java, emptySet(), "response")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ResponseResult").append(')')
  }

  override fun fromJson(reader: JsonReader): ResponseResult {
    var response: BaseResponseEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A "response" key holding JSON null throws here rather than leaving the field unset.
        0 -> response = baseResponseEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "response", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseResult().apply {
      // When the key is absent, the value ResponseResult() starts with is kept instead of being
      // overwritten with null.
      this.response = response ?: this.response
    }
  }

  override fun toJson(writer: JsonWriter, value_: ResponseResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    baseResponseEntityAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
