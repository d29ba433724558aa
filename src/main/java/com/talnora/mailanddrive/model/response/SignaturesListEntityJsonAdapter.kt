/*
 * Converts SignaturesListEntity to and from JSON with the keys signatureList and status.
 * signatureList is optional and may be null, so it goes straight into the constructor. status is
 * not a constructor parameter, so it is assigned after construction. Unknown keys are skipped, and
 * toJson writes both keys in a fixed order.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import sc.Util

public class SignaturesListEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignaturesListEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("signatureList", "status")

  private val nullableSignaturesEntityAdapter:
      JsonAdapter<SignaturesEntity?> = moshi.adapter(SignaturesEntity::class.java, emptySet(),
      "signatureList")

  private val statusEntityAdapter: JsonAdapter<StatusEntity> =
      moshi.adapter(StatusEntity::class.java, emptySet(), "status")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SignaturesListEntity").append(')') }

  public override fun fromJson(reader: JsonReader): SignaturesListEntity {
    var signatureList: SignaturesEntity? = null
    var status: StatusEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> signatureList = nullableSignaturesEntityAdapter.fromJson(reader)
        // A JSON null for status is an error, but an absent status key is not.
        1 -> status =
            statusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignaturesListEntity(
        signatureList = signatureList,
    ).apply {
      // When status was absent, the property keeps the value the entity already holds after
      // construction instead of being set to null.
      this.status = status ?: this.status
    }
  }

  public override fun toJson(writer: JsonWriter, value: SignaturesListEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("signatureList")
    nullableSignaturesEntityAdapter.toJson(writer, value.signatureList)
    writer.name("status")
    statusEntityAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
