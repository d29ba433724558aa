/*
 * Converts Email to and from a JSON object with the keys "email" and "name", using Moshi's
 * streaming reader and writer. A single nullable string adapter handles both fields, so a missing
 * key or a JSON null leaves that field null.
 */
package com.talnora.mail.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Email>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email",
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  override fun fromJson(reader: JsonReader): Email {
    var email: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options: 0 for "email", 1 for "name", -1 for
      // anything else. If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> email = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Email(
        email = email,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: Email?) {
    // A null Email is rejected rather than written as JSON null; callers that need nulls wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Email").append(')') }
}
