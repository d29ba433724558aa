/*
 * Reads and writes ProfileEntity as JSON through Moshi, handing each of the three fields to an
 * adapter obtained from the Moshi instance. Reading walks the object once and matches each name by
 * its index in a prebuilt option list. The entity is built only after endObject. An explicit JSON
 * null for any field throws at once, while a field that never appears throws when the constructor
 * arguments are assembled.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ProfileEntity
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ProfileEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileEntity>() {
  /**
   * The index order here must match the 0, 1 and 2 branches in fromJson; reordering the names
   * would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user", "attributes",
      "result")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "user")

  private val attributesEntityAdapter: JsonAdapter<AttributesEntity?> =
      moshi.adapter(AttributesEntity::class.java, emptySet(), "attributes")

  private val resultEntityAdapter: JsonAdapter<ResultEntity?> =
      moshi.adapter(ResultEntity::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): ProfileEntity {
    var user: String? = null
    var attributes: AttributesEntity? = null
    var result: ResultEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        1 -> attributes = attributesEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "attributes", "attributes", reader)
        2 -> result = resultEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProfileEntity(
        user = user ?: throw Util.missingProperty("user", "user", reader),
        attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  /**
   * Always writes all three names in the fixed order user, attributes, result, handing each value
   * to its field adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ProfileEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    stringAdapter.toJson(writer, value_.user)
    writer.name("attributes")
    attributesEntityAdapter.toJson(writer, value_.attributes)
    writer.name("result")
    resultEntityAdapter.toJson(writer, value_.result)
    writer.endObject()
  }

  /**
   * The capacity of 35 only presizes the builder; "GeneratedJsonAdapter(ProfileEntity)" is 21 + 13
   * + 1 = 35 characters.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ProfileEntity").append(')')
  }
}
