/*
 * Converts ProfileEntity to and from JSON with Moshi, handing each of the three fields to an
 * adapter obtained from the Moshi instance at construction. Reading matches keys against a
 * prebuilt options table, fills nullable locals and skips unknown keys. It builds the entity only
 * after the object closes, throwing if any field is absent or explicitly null. Writing emits the
 * three keys in a fixed order and rejects a null value.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileEntity>() {
  /**
   * The index order here (user 0, attributes 1, result 2) must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user", "attributes", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user")

  private val attributesEntityAdapter: JsonAdapter<AttributesEntity> =
      moshi.adapter(AttributesEntity::class.java, emptySet(), "attributes")

  private val resultEntityAdapter: JsonAdapter<ResultEntity> =
      moshi.adapter(ResultEntity::class.java, emptySet(), "result")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ProfileEntity" + ")"

  override fun fromJson(reader: JsonReader): ProfileEntity {
    var user: String? = null
    var attributes: AttributesEntity? = null
    var result: ResultEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options; a repeated key overwrites the earlier
      // value.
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
    // Missing keys are detected only here, after the whole object has been consumed.
    return ProfileEntity(
        user = user ?: throw Util.missingProperty("user", "user", reader),
        attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProfileEntity?) {
    // A null value is rejected here, so callers must wrap the adapter with nullSafe to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    stringAdapter.toJson(writer, value.user)
    writer.name("attributes")
    attributesEntityAdapter.toJson(writer, value.attributes)
    writer.name("result")
    resultEntityAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
