/*
 * Reads and writes GenericPrefEntity as a JSON object with string fields "name" and "value".
 * fromJson walks the object's keys and matches each one against the options table. It fills local
 * variables as it goes, and builds the entity only after endObject, so both fields must have
 * appeared. toJson writes the same two keys in a fixed order through one shared string adapter.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenericPrefEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenericPrefEntity>() {
  /**
   * Index order matters: selectName returns 0 for "name" and 1 for "value", which matches the when
   * branches below.
   */
  private val options: Options = Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String =
      buildString(39) {
        append("GeneratedJsonAdapter(").append("GenericPrefEntity").append(')')
      }

  override fun fromJson(reader: JsonReader): GenericPrefEntity {
    var name: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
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
    // A missing key, as in {"name":"a"}, throws a JsonDataException here; a JSON null was already
    // rejected inside the loop.
    return GenericPrefEntity(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: GenericPrefEntity?) {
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
