/*
 * Reads and writes HeaderProperty as a JSON object with two required string keys, "name" and
 * "value". Parsing collects each key into a nullable local in whatever order the keys appear, and
 * skips unknown keys. The property is constructed only after the object closes. Writing emits
 * "name" and then "value", using one string adapter for both.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HeaderPropertyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeaderProperty>() {
  private val options: Options = Options.of("name", "value")

  /**
   * One adapter serves both fields, since each is a plain String with no qualifiers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 36 is the exact length: 21 prefix characters, 14 for HeaderProperty, and one parenthesis.
   */
  override fun toString(): String =
      buildString(36) {
        append("GeneratedJsonAdapter(").append("HeaderProperty").append(')')
      }

  override fun fromJson(reader: JsonReader): HeaderProperty {
    var name: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        // A JSON null here, as in {"value":null}, fails at once instead of at construction.
        1 -> value = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HeaderProperty(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: HeaderProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
