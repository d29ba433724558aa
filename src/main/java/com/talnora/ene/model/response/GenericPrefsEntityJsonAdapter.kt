/*
 * Converts GenericPrefsEntity to and from a JSON object holding a "type" string and a "preference"
 * array. Each array element goes to the list adapter obtained from Moshi, which in turn resolves
 * the element adapter for GenericPrefEntity. Both keys are required and neither may be null. Keys
 * not in the options table are skipped along with their values.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GenericPrefsEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenericPrefsEntity>() {
  private val options: Options = Options.of("type", "preference")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Built from a parameterized List<GenericPrefEntity> type so Moshi picks its collection adapter;
   * an empty JSON array gives an empty list, not a missing property.
   */
  private val listOfGenericPrefEntityAdapter: JsonAdapter<List<GenericPrefEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenericPrefEntity::class.java),
      emptySet(), "preference")

  /**
   * Capacity 40 is the exact length of the result: 21 characters of prefix, 18 of class name and
   * the closing parenthesis.
   */
  override fun toString(): String =
      buildString(40) {
        append("GeneratedJsonAdapter(").append("GenericPrefsEntity").append(')')
      }

  override fun fromJson(reader: JsonReader): GenericPrefsEntity {
    var type: String? = null
    var preference: List<GenericPrefEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> preference = listOfGenericPrefEntityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("preference", "preference", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenericPrefsEntity(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        preference = preference ?: throw Util.missingProperty("preference", "preference", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: GenericPrefsEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("preference")
    listOfGenericPrefEntityAdapter.toJson(writer, value_.preference)
    writer.endObject()
  }
}
